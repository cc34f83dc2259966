// Stand-in for the Weibo SDK's SsoHandler: there is no Weibo here, so a sign-in fails at once and
// gives no token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("微博登录不可用"));
    }

    /** No sign-in is ever pending, so there is nothing to hand the result to. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
