/*
 * Holds one hashtag title string, set at construction and never changed afterward.
 */
package com.zalbevio.wooproject.adapters;

public class HashtagSuggestionItem {

    private final String title;

    public HashtagSuggestionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
