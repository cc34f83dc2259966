package com.pelmebex.rank;

import android.database.DataSetObserver;

/**
 * Tells the lottery pager that a landing list changed, so it drops the preloading view of pages
 * whose list has rows.
 */
class RankDataObserver extends DataSetObserver {

    private final RankTabAdapter adapter;

    RankDataObserver(RankTabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.handler.post(adapter);
    }
}
