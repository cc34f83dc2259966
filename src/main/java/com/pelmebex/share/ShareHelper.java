package com.pelmebex.share;

import android.content.Context;
import android.content.Intent;

import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;

/**
 * Shares through the system's send action: to the platform's app when it is installed, else
 * through the chooser.
 */
public class ShareHelper {

    public static void share(Context context, ShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.title)
                .putExtra(Intent.EXTRA_TEXT, content.content + " " + content.url);
        String app = content.platform == null ? null
                : content.platform.startsWith("qq") ? "com.tencent.mobileqq" : "com.tencent.mm";
        Intent intent = app != null && AppUtils.isAvailable(app, context) ? send.setPackage(app)
                : Intent.createChooser(send, "分享到");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Recommends this app with its page in the app store. */
    public static void shareApp(Context context) {
        String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        share(context, new ShareContent("", name, "推荐一款彩票软件「" + name + "」，来试试吧",
                "http://a.app.qq.com/o/simple.jsp?pkgname=" + AppInfo.packageName));
    }
}
