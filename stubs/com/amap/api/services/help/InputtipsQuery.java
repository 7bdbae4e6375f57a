package com.amap.api.services.help;

/**
 * Stand-in for the AMap input tips query: the text typed so far and a city (may be empty).
 */
public class InputtipsQuery {

    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
