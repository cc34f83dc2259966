/*
 * Click handler that makes its owning OddEvenFragment reset and refresh its panel, as if it had
 * just been shown.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class OddEvenClickListener implements View.OnClickListener {
    final OddEvenFragment owner;

    OddEvenClickListener(OddEvenFragment oddevenfragment) {
        owner = oddevenfragment;
    }

    @Override
    public void onClick(View view) {
        owner.onVisibilityChange(true);
    }
}
