/*
 * Handles the share row. For one package name it shows the share dialog with a fixed title, text
 * and download link. Every other package defers to ShareHelper.shareApp.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.common.dialog.DialogHelper;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.share.ShareContent;
import com.pelmebex.share.ShareHelper;

class ShareListener implements OnClickListener {
    private final MineFragment fragment;

    ShareListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Calling equals on the constant means a null AppInfo.packageName takes the else branch
        // instead of throwing.
        if ("com.pelmebex.doubleball".equals(AppInfo.packageName)) {
            String title = "推荐一款双色球软件，中千万大奖就靠他了，来试试吧";
            String content = title;
            String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.pelmebex.doubleball";
            String headImage = "";
            DialogHelper.showShareDialog(v.getContext(), new ShareContent(headImage, title, content, url));
        } else {
            ShareHelper.shareApp(v.getContext());
        }
    }
}
