// Stand-in for the Baidu search SDK's SuggestionSearch (a server): answers later on the main
// looper with the places of the place data in the given city whose name or address holds the
// keyword; no match gives an empty list and RESULT_NOT_FOUND.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.platform.comapi.search.PlaceData;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        SuggestionResult result = new SuggestionResult();
        for (PlaceData.Place place : PlaceData.all()) {
            if (option.city != null && !place.city.equals(option.city)) continue;
            if (place.name.contains(option.keyword) || place.address.contains(option.keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.address = place.address;
                info.city = place.city;
                info.pt = place.location;
                result.suggestions.add(info);
            }
        }
        if (result.suggestions.isEmpty()) result.error = SuggestionResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(() -> {
            if (listener != null) listener.onGetSuggestionResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
