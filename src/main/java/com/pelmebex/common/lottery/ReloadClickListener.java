/*
 * Click listener that FollowListFragment attaches to its retry view; each click calls reload() on
 * the UserListAdapter it was built with.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelmebex.common.comment.UserListAdapter;

class ReloadClickListener implements OnClickListener {
	final FollowListFragment fragment;
	final UserListAdapter adapter;

	ReloadClickListener(FollowListFragment followListFragment,
			UserListAdapter userListAdapter) {
		fragment = followListFragment;
		adapter = userListAdapter;
	}

	public void onClick(View v) {
		adapter.reload();
	}
}
