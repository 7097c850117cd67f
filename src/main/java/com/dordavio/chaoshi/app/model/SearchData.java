/*
 * Holds a list of SearchItem entries, each carrying one text string.
 */
package com.dordavio.chaoshi.app.model;

import java.util.ArrayList;
import java.util.List;

/** The search keywords shown under the search box. */
public class SearchData {
    /**
     * Starts as an empty list, so getSearchDatas returns null only after setSearchDatas is given
     * null.
     */
    private List<SearchItem> searchDatas = new ArrayList<SearchItem>();

    public List<SearchItem> getSearchDatas() {
        return searchDatas;
    }

    public void setSearchDatas(List<SearchItem> searchDatas) {
        this.searchDatas = searchDatas;
    }

    public static class SearchItem {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
