/*
 * Shows a list of followers or followed users for one user, with its settings read from the
 * fragment's argument Bundle. When the device is offline it shows an error dialog that finishes
 * the activity on dismiss. Otherwise it builds a UserListAdapter for the list and puts a
 * ReloadClickListener on the retry view that reloads that adapter. An event is logged in both
 * cases.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.comment.UserListAdapter;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.view.MessageDialog2;

public class FollowListFragment extends BaseFragment {
	private String userId = "";
	private boolean isMe = false;
	private boolean isFans = true;
	private TextView retryView;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_follow_list, container,
				false);
		// Arguments must be set before the view is created, since a null getArguments() would
		// throw here; ik_is_fans picks both the title and the adapter mode.
		isFans = getArguments().getBoolean("ik_is_fans");
		userId = getArguments().getString("ik_userid");
		isMe = getArguments().getBoolean("ik_is_me");
		initTitleBar(v, isFans == true ? "粉丝" : "关注");
		listView = (ListView) v.findViewById(R.id.list);
		retryView = (TextView) v.findViewById(R.id.retry);
		if (!NetworkUtils.isNetworkConnected(getActivity()) == true) {
			showErrorDialog();
		} else {
			UserListAdapter userListAdapter = new UserListAdapter(getActivity(), userId,
					isMe, isFans, listView, retryView);
			listView.setAdapter(userListAdapter);
			retryView.setOnClickListener(new ReloadClickListener(this,
					userListAdapter));
			listView.setAdapter(userListAdapter);
		}
		EventLogger.logEventSimple("MASTER_PRIOR", getActivity());
		return v;
	}

	private void showErrorDialog() {
		MessageDialog2.showDialog(getActivity(), "获取数据出错了",
				"请退出本页面并检查网络后重试", "知道了", true)
				.setOnDismissListener(new FinishOnDismissListener(this));
	}
}
