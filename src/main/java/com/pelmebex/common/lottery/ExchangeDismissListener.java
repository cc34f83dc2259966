package com.pelmebex.common.lottery;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * Backs out of ExchangeFragment when its error dialog is dismissed, and does nothing if the
 * fragment is no longer attached.
 */
class ExchangeDismissListener implements OnDismissListener {
	final ExchangeFragment host;

	ExchangeDismissListener(ExchangeFragment f) {
		host = f;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (host.getActivity() != null) {
			host.getActivity().onBackPressed();
		}
	}
}
