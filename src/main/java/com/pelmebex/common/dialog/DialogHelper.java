/*
 * Builds two dialogs from small listener classes that share one base, which holds the dialog and
 * dismisses it on click. The logout confirmation runs the server logout and, on success, clears
 * the local user before passing the result to the caller's callback. The share dialog lists four
 * platforms and hands the chosen one to the share helper with the caller's content.
 */
package com.pelmebex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.R;
import com.pelmebex.core.view.MessageDialog;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.share.ShareContent;
import com.pelmebex.share.ShareHelper;

/**
 * The user center's dialogs: logout confirmation and the choice of where to share.
 */
public class DialogHelper {

    /** Asks first; the server logout then clears the saved user and answers the callback with code 1. */
    public static void showLogoutDialog(Context context, ResponseCallback callback) {
        MessageDialog2 dialog = new MessageDialog2(context, R.style.full_screen_dialog);
        dialog.setTitle("退出登录");
        dialog.setMessage("确定退出当前账户吗？", View.VISIBLE);
        // This listener both handles the click and receives the logout response, so the caller's
        // callback sees the result only after User.logout has run.
        dialog.setConfirmButton("退出", View.VISIBLE, new LogoutListener(context, callback, dialog));
        dialog.setCancelButton("取消", View.VISIBLE, new DismissListener(dialog));
        dialog.show();
    }

    public static void showShareDialog(Context context, ShareContent content) {
        // Returned by MessageDialog.show and configured afterwards; no separate show call follows
        // here.
        MessageDialog dialog = MessageDialog.show(context, "分享给好友", content.title);
        // Each platform string becomes the platform of the shared content; the caption is only the
        // button's label.
        dialog.setButton1(new ShareChoice(context, content, "weixin", dialog), "微信好友");
        dialog.setButton2(new ShareChoice(context, content, "wxtimeline", dialog), "朋友圈");
        dialog.setButton3(new ShareChoice(context, content, "qq", dialog), "QQ好友");
        dialog.setButton4(new ShareChoice(context, content, "qqzone", dialog), "QQ空间");
        dialog.hideButton5();
    }

    /**
     * Base listener that closes its dialog; subclasses reuse its dialog field and dismiss it
     * themselves before their own action.
     */
    static class DismissListener implements View.OnClickListener {
        final Dialog dialog;

        DismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    static class LogoutListener extends DismissListener implements ResponseCallback {
        final Context context;
        final ResponseCallback callback;

        LogoutListener(Context context, ResponseCallback callback, Dialog dialog) {
            super(dialog);
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // Request code 1 comes back in onSuccess and is handed unchanged to the caller's
            // callback.
            ApiClient.getInstance().logout(1, this, null, null);
        }

        @Override
        public void onSuccess(int requestCode, Object data) throws org.json.JSONException {
            // Local logout comes first so the caller already sees a logged-out user when its
            // callback runs; a failure skips it and keeps the saved user.
            User.logout(context);
            callback.onSuccess(requestCode, data);
        }

        @Override
        public void onFailure(Object data) {
            callback.onFailure(data);
        }
    }

    static class ShareChoice extends DismissListener {
        final Context context;
        final ShareContent content;
        final String platform;

        ShareChoice(Context context, ShareContent content, String platform, MessageDialog dialog) {
            super(dialog);
            this.context = context;
            this.content = content;
            this.platform = platform;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // A new content object copies the image, title, text and link, and swaps in the chosen
            // platform, so the caller's content object is not changed.
            ShareHelper.share(context, new ShareContent(content.image, platform, content.title, content.content, content.url));
        }
    }
}
