/*
 * Dismiss listener for InviteFragment's error dialog that triggers back navigation, skipped when
 * the fragment has no activity.
 */
package com.pelmebex.common.lottery;

import android.content.DialogInterface;

class BackOnDismissListener implements DialogInterface.OnDismissListener {
	final InviteFragment fragment;

	BackOnDismissListener(InviteFragment inviteFragment) {
		fragment = inviteFragment;
	}

	public void onDismiss(DialogInterface dialog) {
		if (fragment.getActivity() != null)
			fragment.getActivity().onBackPressed();
	}
}
