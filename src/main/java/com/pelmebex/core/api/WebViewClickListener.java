package com.pelmebex.core.api;

import android.view.View;

import com.pelmebex.common.net.UrlBuilder;
import com.pelmebex.core.view.webview.WebViewParams;

import app.navigation.router.ActivityRouter;

class WebViewClickListener implements View.OnClickListener {

    final ListPresenter owner;

    WebViewClickListener(ListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WebViewParams wp = WebViewParams.create(UrlBuilder.getUrl("shuangseqiu"), "", true, true, true, false);
        ActivityRouter.start(view.getContext(), wp.putExtra("ksenfp_c0032_", true));
    }
}
