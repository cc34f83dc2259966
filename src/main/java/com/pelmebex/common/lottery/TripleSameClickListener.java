/*
 * Click handler that makes its owning TripleSameFragment reset and refresh its panel, as if it had
 * just been shown.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class TripleSameClickListener implements View.OnClickListener {

    final TripleSameFragment owner;

    TripleSameClickListener(TripleSameFragment triplesamefragment) {
        owner = triplesamefragment;
    }

    @Override
    public void onClick(View view) {
        owner.onVisibilityChange(true);
    }
}
