/*
 * Click handler bound to a RequestListener; on click it reads the clicked view's tag, which must
 * be a RankEntry or null, or the cast throws.
 */
package com.pelmebex.rank;

import android.view.View;

import com.pelmebex.rank.model.RankEntry;

class TagClickListener implements View.OnClickListener {
    final RequestListener listener;

    TagClickListener(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        RankEntry entry = (RankEntry) v.getTag();
    }
}
