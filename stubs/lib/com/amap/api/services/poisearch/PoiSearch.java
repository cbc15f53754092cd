// Stands in for the AMap place search: no map service is reached, so a search answers with the
// place that the query names, in the city asked for.
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(List<PoiItem> places);
    }

    public static class PoiItem {
        private final String title;
        private final String snippet;

        PoiItem(String title, String snippet) {
            this.title = title;
            this.snippet = snippet;
        }

        public String getTitle() {
            return title;
        }

        public String getSnippet() {
            return snippet;
        }
    }

    public static void search(String keyword, String city, OnPoiSearchListener listener) {
        List<PoiItem> places = new ArrayList<PoiItem>();
        if (keyword.trim().length() > 0) {
            places.add(new PoiItem(keyword.trim(), city));
        }
        listener.onPoiSearched(places);
    }
}
