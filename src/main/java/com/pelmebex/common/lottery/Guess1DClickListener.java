/*
 * Turns each click on its view into Guess1DFragment.onVisibilityChange(true) on the owning
 * fragment.
 */
package com.pelmebex.common.lottery;

import android.view.View;

class Guess1DClickListener implements View.OnClickListener {
    final Guess1DFragment owner;

    Guess1DClickListener(Guess1DFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Always passes true; no click on this listener passes false.
        owner.onVisibilityChange(true);
    }
}
