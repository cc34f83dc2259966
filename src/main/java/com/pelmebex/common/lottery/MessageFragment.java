/*
 * Shows the logged-in user's message list with an edit toggle, a delete-all bar and three
 * notification switches stored through PreferenceHelper. onCreateView builds the views and switch
 * states. The list and adapter are created only in onShow, once and after a login check, so
 * listView, emptyView and adapter stay null until then. The adapter and the callbacks reach into
 * this fragment's package-level fields (deleteBar, listView, emptyView, leftIcon, rightIcon) to
 * update the screen.
 */
package com.pelmebex.common.lottery;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.util.NetworkUtils;

/**
 * 我的消息界面
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Reset in onCreateView, so a newly built view sets up its list again on the next show.
	 */
	private boolean loaded = false;
	private View rootView;
	ListView listView;
	TextView emptyView;
	LinearLayout deleteBar;
	MessageAdapter adapter;
	Drawable leftIcon, rightIcon;
	private TextView tipSwitch, shakeSwitch, ringSwitch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_common_lv, container, false);
		initTitleBar(root, "我的消息");
		TextView edit = (TextView) root.findViewById(R.id.rightBtn);
		edit.setText(" [编辑] ");
		edit.setOnClickListener(this);
		edit.setVisibility(View.VISIBLE);
		deleteBar = (LinearLayout) root.findViewById(R.id.msgDeleteBar);
		deleteBar.setOnClickListener(this);
		tipSwitch = (TextView) root.findViewById(R.id.msgTipSwitch);
		tipSwitch.setOnClickListener(this);
		shakeSwitch = (TextView) root.findViewById(R.id.msgTipSwitchShake);
		shakeSwitch.setOnClickListener(this);
		ringSwitch = (TextView) root.findViewById(R.id.msgTipSwitchRing);
		ringSwitch.setOnClickListener(this);
		// 首次进入时默认开启震动和铃声提醒
		if (!PreferenceHelper.getInstance().getPreferences().contains("key_msg_tip_shake")) {
			PreferenceHelper.getInstance().putBoolean("key_msg_tip_shake", true);
		}
		if (!PreferenceHelper.getInstance().getPreferences().contains("key_msg_tip_ring")) {
			PreferenceHelper.getInstance().putBoolean("key_msg_tip_ring", true);
		}
		tipSwitch.setSelected(PreferenceHelper.getInstance().isMsgTipEnabled());
		shakeSwitch.setSelected(PreferenceHelper.getInstance().getBoolean("key_msg_tip_shake", true));
		ringSwitch.setSelected(PreferenceHelper.getInstance().getBoolean("key_msg_tip_ring", true));
		leftIcon = getResources().getDrawable(R.drawable.bg_msg_url);
		rightIcon = getResources().getDrawable(R.drawable.bg_msg_arrow);
		loaded = false;
		rootView = root;
		return rootView;
	}

	@Override
	public void onShow() {
		super.onShow();
		// Without a login, the login screen opens and the list is not set up. A later show after
		// logging in sets it up.
		if (!User.isLoggedIn()) {
			LoginActivity.start(getActivity(), null);
		} else if (!loaded) {
			setupList();
			loaded = true;
		}
	}

	private void setupList() {
		listView = (ListView) rootView.findViewById(R.id.favoriteLv);
		// The adapter's constructor starts the first page load at once.
		adapter = new MessageAdapter(this, getActivity());
		listView.setAdapter(adapter);
		listView.setDivider(null);

		emptyView = (TextView) rootView.findViewById(R.id.refreshBtn);
		emptyView.setOnClickListener(this);
		// Unless offline, MessageLoadTask runs 1500 ms later and sends a mark-read request with an
		// empty id.
		loadDataDelayed();
		PreferenceHelper.getInstance().putInt("key_msg_tip", 0);
	}

	private void loadDataDelayed() {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			new Handler().postDelayed(new MessageLoadTask(this), 1500);
		}
	}

	private void deleteAllMessages() {
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			AppUtils.showNetworkError(getActivity());
		} else {
			// Delete-all sends an empty id. On success, ClearAllCallback hides the bar and reloads
			// the list.
			ApiClient.getInstance().deleteMq(0, new ClearAllCallback(this), "");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rightBtn) {
			// Edit mode toggles only when there are items. Before setupList the adapter is null,
			// and the same toast shows.
			if (adapter == null || adapter.getCount() <= 0) {
				Toast.makeText(getActivity(), "暂时还没有消息", Toast.LENGTH_SHORT).show();
			} else {
				adapter.editMode = !adapter.editMode;
				adapter.notifyDataSetChanged();
				// The delete bar is visible exactly while edit mode is on. The refresh above
				// redraws each row with its delete or read icon.
				deleteBar.setVisibility(adapter.editMode ? View.VISIBLE : View.GONE);
			}
		} else if (id == R.id.msgDeleteBar) {
			deleteAllMessages();
		} else if (id == R.id.refreshBtn) {
			// emptyView gets this listener only in setupList, after the adapter exists, so adapter
			// is not null here.
			adapter.reload();
		} else if (id == R.id.msgTipSwitch) {
			// Each switch flips its own selected state and stores the new value. The main switch
			// uses setMsgTipEnabled, and the other two use their keys.
			tipSwitch.setSelected(!tipSwitch.isSelected());
			PreferenceHelper.getInstance().setMsgTipEnabled(tipSwitch.isSelected());
		} else if (id == R.id.msgTipSwitchShake) {
			shakeSwitch.setSelected(!shakeSwitch.isSelected());
			PreferenceHelper.getInstance().putBoolean("key_msg_tip_shake", shakeSwitch.isSelected());
		} else if (id == R.id.msgTipSwitchRing) {
			ringSwitch.setSelected(!ringSwitch.isSelected());
			PreferenceHelper.getInstance().putBoolean("key_msg_tip_ring", ringSwitch.isSelected());
		}
	}
}
