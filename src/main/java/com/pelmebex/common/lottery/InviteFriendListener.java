/*
 * Click handler for the invite-friend row in MineFragment. Without a logged-in user it opens the
 * login screen. Otherwise it routes the fragment's host activity to InviteFragment with no
 * arguments.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.domain.User;

import app.navigation.router.ActivityRouter;

class InviteFriendListener implements OnClickListener {

    private final MineFragment fragment;

    InviteFriendListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!User.isLoggedIn()) {
            LoginActivity.start(fragment.getActivity(), null);
        } else {
            ActivityRouter.start(fragment.getActivity(), InviteFragment.class, null);
        }
    }
}
