/*
 * Rebuilds the switcher's tabs from its current adapter whenever the observed data reports a
 * change or an invalidation.
 */
package com.pelmebex.core.view;

import android.database.DataSetObserver;

class TabSwicherDataObserver extends DataSetObserver {
    final TabSwicher swicher;

    TabSwicherDataObserver(TabSwicher swicher) {
        this.swicher = swicher;
    }

    @Override
    public void onChanged() {
        this.swicher.populateTabs(this.swicher.adapter);
    }

    @Override
    public void onInvalidated() {
        this.swicher.populateTabs(this.swicher.adapter);
    }
}
