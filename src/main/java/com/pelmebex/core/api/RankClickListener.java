/*
 * Starts the ranking screen through ActivityRouter when the view is tapped, using the tapped
 * view's context and passing no extras.
 */
package com.pelmebex.core.api;

import android.view.View;

import com.pelmebex.rank.RankFragment;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

class RankClickListener implements View.OnClickListener {

    final ListPresenter owner;

    RankClickListener(ListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ActivityRouter.start(view.getContext(), new ActivityIntent(RankFragment.class));
    }
}
