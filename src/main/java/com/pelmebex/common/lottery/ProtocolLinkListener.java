package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.model.ProductItem;
import com.pelmebex.core.view.webview.WebViewParams;

class ProtocolLinkListener implements OnClickListener{
	final MyPlansFragment host;
	final ProductItem item;
	
	ProtocolLinkListener(MyPlansFragment host, ProductItem item){
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		WebViewParams.open("", item.url, host.getActivity());
	}
			
};
