/*
 * Opens a contact link when the view is tapped, choosing between the primary and the alternate
 * contact link and passing a parameter read from the tapped view's context.
 */
package com.pelmebex.core.api;

import android.text.TextUtils;
import android.view.View;

import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;

class ContactClickListener implements View.OnClickListener {

    final ListPresenter owner;

    ContactClickListener(ListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Both links and the parameter are read on every click, so configuration changes take
        // effect without recreating the listener.
        String qq = AppInfo.getContactLink();
        String selection = AppUtils.getContactParam(view.getContext());
        // Without a parameter, the alternate link is used when its package is available.
        AppUtils.openLink(TextUtils.isEmpty(selection)
                && AppUtils.isAvailable(AppInfo.getContactPackage(), view.getContext())
                ? AppInfo.getAlternateContactLink() : qq, selection, view.getContext());
    }
}
