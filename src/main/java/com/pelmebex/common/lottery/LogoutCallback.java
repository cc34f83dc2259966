/*
 * Handles the result of a logout request by changing MineFragment's package-visible fields
 * directly.
 */
package com.pelmebex.common.lottery;

import android.widget.Toast;

import com.pelmebex.core.api.ResponseCallback;

class LogoutCallback implements ResponseCallback {

    private final MineFragment fragment;

    LogoutCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only what == 1 counts as a logout; other success codes change nothing. On a logout it
     * refreshes the login views and scrolls to the top. It pops the screen when needGotoLogin is
     * set and an activity is still attached.
     */
    @Override
    public void onSuccess(int what, Object extra) {
        // success
        if (1 == what) {
            Toast.makeText(fragment.getActivity(), "已成功退出当前账户", Toast.LENGTH_SHORT).show();
            fragment.refreshLoginState();
            fragment.scrollView.smoothScrollTo(0, 0);

            if (fragment.needGotoLogin && fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
            fragment.avatarImage.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public void onFailure(Object extra) {
        Toast.makeText(fragment.getActivity(), "未退出,请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
