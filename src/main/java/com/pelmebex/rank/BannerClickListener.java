/*
 * Click handler for one banner page: when the banner item has both a non-empty title and a
 * non-empty URL, it opens them in WebViewFragment using the adapter's context; otherwise the click
 * does nothing.
 */
package com.pelmebex.rank;

import android.text.TextUtils;
import android.view.View;

import com.pelmebex.common.lottery.WebViewFragment;
import com.pelmebex.rank.model.BannerItem;

class BannerClickListener implements View.OnClickListener {

    final BannerPagerAdapter adapter;
    final BannerItem item;

    BannerClickListener(BannerPagerAdapter adapter, BannerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        String title = this.item.title;
        String url = this.item.url;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            WebViewFragment.launch(title, url, this.adapter.context);
        }
    }
}
