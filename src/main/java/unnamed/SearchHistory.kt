/*
 * Stores the picked places as a JSON array string in KvStore and rewrites the whole array on each
 * add.
 */
package unnamed

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.sug.SuggestionResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * The places picked in the route planner, newest first, kept in KvStore; picking a place again
 * moves it to the top.
 */
object SearchHistory {
    private const val KEY = "search_history"
    /**
     * Adding an eleventh place drops the oldest one.
     */
    private const val MAX_SIZE = 10

    fun add(info: SuggestionResult.SuggestionInfo) {
        val places = getHistory()
        // Two places count as the same when key and address both match; city and coordinates are
        // not compared.
        places.removeAll { it.key == info.key && it.address == info.address }
        places.add(0, info)
        val array = JSONArray()
        // The cap applies after the insert, so 10 stored places plus 1 new one keep the new one
        // and the 9 newest old ones.
        places.take(MAX_SIZE).forEach {
            // it.pt must be non-null, because its latitude is read without a check.
            array.put(JSONObject().put("key", it.key).put("address", it.address).put("city", it.city)
                .put("lat", it.pt.latitude).put("lng", it.pt.longitude))
        }
        KvStore.put(KEY, array.toString())
    }

    fun getHistory(): MutableList<SuggestionResult.SuggestionInfo> {
        // The "[]" default gives an empty list before anything has been stored.
        val array = JSONArray(KvStore.getString(KEY, "[]"))
        return MutableList(array.length()) { index ->
            val place = array.getJSONObject(index)
            SuggestionResult.SuggestionInfo().apply {
                // getString throws if a field is missing, so each entry needs all five fields that
                // add writes.
                key = place.getString("key")
                address = place.getString("address")
                city = place.getString("city")
                pt = LatLng(place.getDouble("lat"), place.getDouble("lng"))
            }
        }
    }
}
