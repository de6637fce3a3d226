package unnamed

import com.baidu.mapapi.search.sug.SuggestionResult

/**
 * The places picked in the route planner, newest first; picking a place again moves it to the top.
 */
object SearchHistory {
    private const val MAX_SIZE = 10
    private val places = mutableListOf<SuggestionResult.SuggestionInfo>()

    fun add(info: SuggestionResult.SuggestionInfo) {
        places.removeAll { it.key == info.key && it.address == info.address }
        places.add(0, info)
        while (places.size > MAX_SIZE) places.removeAt(places.size - 1)
    }

    fun getHistory(): MutableList<SuggestionResult.SuggestionInfo> = places.toMutableList()
}
