/*
 * Opens the rank pager for the clicked entry's category, using the RequestListener's lottery key;
 * a view whose tag is null or has no category does nothing.
 */
package com.pelmebex.rank;

import android.view.View;

import com.pelmebex.rank.model.RankEntry;

class OpenRankClickListener implements View.OnClickListener {
    final RequestListener listener;

    OpenRankClickListener(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        RankEntry tag = (RankEntry) v.getTag();
        if (tag != null && tag.category != null) {
            RankPagerFragment.launch(v.getContext(), tag.category.key, this.listener.lotteryKey);
        }
    }
}
