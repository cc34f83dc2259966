package com.pelmebex.core.api;

import com.pelmebex.core.model.NewsItem;

import org.json.JSONObject;

/**
 * A page of news: an ArrayList of NewsItem from "matches". url is not needed here: RequestTask
 * already keeps the answer under it, the key NewsAdapter reads offline through ConfigCache.
 */
class NewsCallback extends RequestListener {

    NewsCallback(ApiClient client, String url) {
        super(client);
    }

    @Override
    public Object parse(String body) throws Exception {
        return NewsItem.parseList(new JSONObject(body).getString("matches"));
    }
}
