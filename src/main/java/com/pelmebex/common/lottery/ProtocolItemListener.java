/*
 * Makes a plan row click in MyPlansFragment open the host's payment prompt, built from the plan's
 * name, detail and id.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.model.PlanInfo;

class ProtocolItemListener implements OnClickListener{
	final MyPlansFragment host;
	final PlanInfo item;
	ProtocolItemListener(MyPlansFragment host, PlanInfo item){
		this.host = host;
		this.item = item;
	}
	
	@Override
	public void onClick(View arg0) {
		host.showPay(""+item.name+""+item.detail, item.id );
	}
			
};
