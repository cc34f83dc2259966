/*
 * Turns each click on its view into Guess2DFragment.onVisibilityChange(true) on the owning
 * fragment.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class Guess2DClickListener implements View.OnClickListener {
    final Guess2DFragment owner;

    Guess2DClickListener(Guess2DFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Always passes true; no click on this listener passes false.
        owner.onVisibilityChange(true);
    }
}
