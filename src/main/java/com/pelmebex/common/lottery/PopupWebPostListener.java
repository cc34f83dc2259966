/*
 * Opens the current user's own web page from the sort popup, after closing the popup and clearing
 * the sort button's selected state. The network check comes first, then login; the page receives
 * an empty user id, the user's icon and name, and true where CommentClickListener passes false.
 */
package com.pelmebex.common.lottery;

import android.view.View;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.util.NetworkUtils;

import app.navigation.router.ActivityRouter;

class PopupWebPostListener implements View.OnClickListener {
	final CommentTabFragment owner;

	PopupWebPostListener(CommentTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.sortButton.setSelected(false);
		this.owner.sortPopup.dismiss();
		if (!NetworkUtils.isNetworkConnected(owner.getActivity()))
			AppUtils.showNetworkError(owner.getActivity());
		else if (!User.isLoggedIn())
			LoginActivity.start(owner.getActivity(), null);
		else {
			User ui = User.getCurrent();
			ActivityRouter.start(owner.getActivity(), WebFragment.class, WebFragment.buildArgs("",
					ui.icon, ui.userName, true));
		}
	}
}
