package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler for a recharge option: it asks RechargeFragment to show the payment choices for
 * the option's label and position.
 */
class TypedOptionListener implements OnClickListener {
	final RechargeFragment host;
	final String label;
	final int position;

	TypedOptionListener(RechargeFragment f, String l, int pos) {
		host = f;
		label = l;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		host.showPayChoices(label, position);
	}
}
