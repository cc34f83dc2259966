package com.pelmebex.rank;

import android.view.View;

import com.pelmebex.rank.model.RankEntry;

class OpenRankClickListener implements View.OnClickListener {
    final RequestListener listener;

    OpenRankClickListener(RequestListener requestlistener) {
        this.listener = requestlistener;
    }

    @Override
    public void onClick(View menu) {
        // The clicked view must carry a RankEntry tag; entries without a category are ignored.
        RankEntry tag = (RankEntry) menu.getTag();
        if (tag != null && tag.category != null) {
            RankPagerFragment.launch(menu.getContext(), tag.category.key, this.listener.lotteryKey);
        }
    }
}
