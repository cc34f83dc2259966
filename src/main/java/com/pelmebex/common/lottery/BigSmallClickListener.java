/*
 * Click handler that makes its owning BigSmallFragment reset and refresh its panel, as if it had
 * just been shown.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class BigSmallClickListener implements View.OnClickListener {
    final BigSmallFragment owner;

    BigSmallClickListener(BigSmallFragment bigsmallfragment) {
        owner = bigsmallfragment;
    }

    @Override
    public void onClick(View view) {
        owner.onVisibilityChange(true);
    }
}
