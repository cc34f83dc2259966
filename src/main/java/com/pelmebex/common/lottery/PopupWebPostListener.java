package com.pelmebex.common.lottery;

import android.view.View;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.model.UserInfo;
import com.net.android.http.util.NetworkState;

import nav.page.router.ActivityRouter;

/**
 * Popup item that opens the current user's WebFragment page with an empty user id. It requires
 * network, then login.
 */
class PopupWebPostListener implements View.OnClickListener {
	final CommentTabFragment owner;

	PopupWebPostListener(CommentTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.sortButton.setSelected(false);
		this.owner.sortPopup.dismiss();
		if (!NetworkState.isAvailable(owner.getActivity()))
			AppUtils.showNoNetwork(owner.getActivity());
		else if (!UserInfo.isLoggedIn())
			LoginActivity.start(owner.getActivity(), null);
		else {
			UserInfo ui = UserInfo.getInstance();
			ActivityRouter.open(owner.getActivity(), WebFragment.class, WebFragment.buildArgs("",
					ui.avatarUrl, ui.nickname, true));
		}
	}
}
