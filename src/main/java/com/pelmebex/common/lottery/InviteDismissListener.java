/*
 * Closes the invite screen when its load-error dialog is dismissed, by pressing back on the host
 * activity if it is still attached.
 */
package com.pelmebex.common.lottery;

import android.content.DialogInterface;

class InviteDismissListener implements DialogInterface.OnDismissListener {
	final InviteFragment2 invite;

	InviteDismissListener(InviteFragment2 invite) {
		this.invite = invite;

	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		if (invite.getActivity() != null) {
			invite.getActivity().onBackPressed();
		}
	}
}
