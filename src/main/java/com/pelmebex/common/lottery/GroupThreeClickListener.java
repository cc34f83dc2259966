/*
 * Click handler given to GroupThreeFragment's number view title; any click calls
 * onVisibilityChange(true) on that fragment.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class GroupThreeClickListener implements View.OnClickListener {
    final GroupThreeFragment fragment;

    GroupThreeClickListener(GroupThreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.onVisibilityChange(true);
    }
}
