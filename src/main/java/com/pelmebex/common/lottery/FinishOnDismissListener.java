/*
 * Dismiss listener for FollowListFragment's error dialog that finishes the fragment's whole
 * activity once the dialog closes.
 */
package com.pelmebex.common.lottery;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final FollowListFragment fragment;

	FinishOnDismissListener(FollowListFragment followListFragment) {
		fragment = followListFragment;
	}

	public void onDismiss(DialogInterface dialog) {
		fragment.getActivity().finish();
	}
}
