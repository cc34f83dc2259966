/*
 * Makes a plan's link click open that PlanInfo link in a WebViewFragment, using the
 * MyPlansFragment host's activity.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.model.PlanInfo;

class ProtocolLinkListener implements OnClickListener{
	final MyPlansFragment host;
	final PlanInfo item;
	
	ProtocolLinkListener(MyPlansFragment host, PlanInfo item){
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		WebViewFragment.launch("", item.link, host.getActivity());
	}
			
};
