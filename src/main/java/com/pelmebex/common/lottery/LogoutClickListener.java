/*
 * Opens the logout dialog from the clicked view's context. It passes the fragment's
 * logoutCallback, which onCreateView sets before this row exists.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.common.dialog.DialogHelper;

class LogoutClickListener implements OnClickListener {

    private final MineFragment fragment;

    LogoutClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showLogoutDialog(v.getContext(), fragment.logoutCallback);
    }
}
