/*
 * Opens the share link from AppInfo on tap, with a share parameter that AppUtils derives from the
 * tapped view's context; both are read anew on each click.
 */
package com.pelmebex.core.api;

import android.view.View;

import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;

class ShareClickListener implements View.OnClickListener {

    final ListPresenter owner;

    ShareClickListener(ListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openLink(AppInfo.getShareLink(), AppUtils.getShareParam(view.getContext()), view.getContext());
    }
}
