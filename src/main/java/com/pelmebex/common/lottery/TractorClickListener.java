/*
 * Click handler given to TractorFragment's number view title; any click calls
 * onVisibilityChange(true) on that fragment.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class TractorClickListener implements View.OnClickListener {
    final TractorFragment fragment;

    TractorClickListener(TractorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.onVisibilityChange(true);
    }
}
