/*
 * Handler that, on a message whose what is 0, scrolls the owning FaqFragment to its pendingView if
 * one is set, and ignores other messages.
 */
package com.pelmebex.common.lottery;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final FaqFragment fragment;

	ScrollHandler(FaqFragment faqFragment) {
		fragment = faqFragment;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			if (fragment.pendingView != null) {
				fragment.scrollToView(fragment.pendingView);
			}
			return;
		default:
			return;
		}
	}
}
