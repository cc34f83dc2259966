/*
 * Click handler given to GroupSixFragment's number view title; any click calls
 * onVisibilityChange(true) on that fragment.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class GroupSixClickListener implements View.OnClickListener {
    final GroupSixFragment fragment;

    GroupSixClickListener(GroupSixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.onVisibilityChange(true);
    }
}
