package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.core.view.MessageDialog;

/**
 * Click handler for a dialog button: it starts the other-method donation request on
 * RankApplyFragment, then dismisses the dialog.
 */
class OtherPayListener implements OnClickListener {
	final RankApplyFragment host;
	final MessageDialog dialog;

	OtherPayListener(RankApplyFragment f, MessageDialog d) {
		host = f;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		host.payWithOther();
		dialog.dismiss();
	}
}
