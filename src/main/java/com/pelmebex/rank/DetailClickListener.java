/*
 * Opens another prediction detail page for a tapped strategy button, reusing the current page's
 * expert, issue and game values.
 */
package com.pelmebex.rank;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

    private final PredictionDetailFragment fragment;

    DetailClickListener(PredictionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // The view tag is the strategy id set by populateButtons; detailInfo is only filled
            // once onSuccess handles request 1.
            PredictionBaseFragment.startPage(PredictionDetailFragment.class, fragment.getActivity(),
                    fragment.gameType, fragment.issueNumber, fragment.sourceId, fragment.isFree, fragment.detailInfo.ready,
                    fragment.expertName, fragment.viewCount, fragment.iconUrl, (String) v.getTag());
        } catch (Exception e) {

        }
    }

}
