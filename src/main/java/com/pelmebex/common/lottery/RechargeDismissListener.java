/*
 * Closes the host's screen when a dialog is dismissed by forwarding a back press to the
 * MyPlansFragment activity.
 */
package com.pelmebex.common.lottery;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class RechargeDismissListener implements OnDismissListener{
	final MyPlansFragment host;
	
	RechargeDismissListener(MyPlansFragment host){
		this.host = host;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		host.getActivity().onBackPressed();
	}
			
};
