package com.pelmebex.core.view;

import android.database.DataSetObserver;

/**
 * A change and an invalidation both run the same TabSwicher refresh with its current adapter.
 */
class TabSwicherDataObserver extends DataSetObserver {
    final TabSwicher swicher;

    TabSwicherDataObserver(TabSwicher swicher) {
        this.swicher = swicher;
    }

    @Override
    public void onChanged() {
        TabSwicher.access$1100(this.swicher, this.swicher.adapter);
    }

    @Override
    public void onInvalidated() {
        TabSwicher.access$1100(this.swicher, this.swicher.adapter);
    }
}
