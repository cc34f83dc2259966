/*
 * Opens the detail page for one news item when its row is tapped, calling the owning list view
 * through the adapter.
 */
package com.pelmebex.core.view.list;

import android.view.View;

import com.pelmebex.core.model.NewsItem;

class NewsClickListener implements View.OnClickListener {

    final NewsAdapter adapter;
    final NewsItem item;

    NewsClickListener(NewsAdapter adapter, NewsItem it) {

        this.adapter = adapter;
        item = it;
    }

    //每一个新闻类的点击事件
    @Override
    public void onClick(View view) {
        adapter.owner.openNewsDetail(this.item);
    }

}
