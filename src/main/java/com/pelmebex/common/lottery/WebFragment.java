/*
 * Builds a user's profile page from the arguments made by buildArgs. It loads the fan and follow
 * counts and, for another user when someone is logged in, the follow state. All three request
 * codes answer in onSuccess: TYPE_COUNT fills the counts, while TYPE_CHECK and TYPE_FOLLOW set
 * followed and reveal the follow button. Each tab change puts a new CommentAdapter on the list. A
 * tap on a count opens FollowListFragment for the same user.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.comment.CommentAdapter;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.OnTabSelectedListener;
import com.pelmebex.core.view.TabSwicher;

import org.json.JSONObject;

import app.navigation.router.ActivityRouter;

/**
 * A user's page: avatar, name, fans and follows (each opens its list), the follow button on
 * others' pages, and the user's posts: all, with images, or predictions (the start tab index).
 * An empty user id with isMe is the logged-in user.
 */
public class WebFragment extends BaseFragment implements View.OnClickListener, ResponseCallback, OnTabSelectedListener {

	/**
	 * These codes tell apart the three server answers that all arrive in onSuccess.
	 */
	private static final int TYPE_COUNT = 0, TYPE_CHECK = 1, TYPE_FOLLOW = 2;
	private String userId;
	private boolean isMe, followed;
	private TextView fansText, followsText, followButton, emptyView;
	private ListView listView;

	/**
	 * Opens on tab index 0, the all-posts tab.
	 */
	public static Bundle buildArgs(String userId, String avatarUrl, String nickname, boolean isMe) {
		return buildArgs(userId, avatarUrl, nickname, isMe, 0);
	}

	public static Bundle buildArgs(String userId, String avatarUrl, String nickname, boolean isMe, int index) {
		Bundle args = new Bundle();
		args.putString("ik_userid", userId);
		args.putString("ik_avatar", avatarUrl);
		args.putString("ik_nickname", nickname);
		args.putBoolean("ik_is_me", isMe);
		args.putInt("ik_index", index);
		return args;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_user, container, false);
		Bundle args = getArguments();
		userId = args.getString("ik_userid");
		isMe = args.getBoolean("ik_is_me");
		initTitleBar(view, isMe ? "我的主页" : "TA的主页");
		NetworkImageView avatar = (NetworkImageView) view.findViewById(R.id.user_avatar);
		avatar.setDefaultImageResId(R.drawable.default_avatar);
		avatar.setNeedToCircle(true);
		avatar.setImageUrl(args.getString("ik_avatar"));
		((TextView) view.findViewById(R.id.user_name)).setText(args.getString("ik_nickname"));
		fansText = (TextView) view.findViewById(R.id.fans_text);
		fansText.setOnClickListener(this);
		followsText = (TextView) view.findViewById(R.id.follows_text);
		followsText.setOnClickListener(this);
		followButton = (TextView) view.findViewById(R.id.follow_button);
		followButton.setOnClickListener(this);
		// Only a TYPE_CHECK or TYPE_FOLLOW answer makes the button visible. On one's own page, or
		// for a viewer who is not logged in, no check is sent, so it stays hidden.
		followButton.setVisibility(View.GONE);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		listView = (ListView) view.findViewById(R.id.list_view);
		int index = args.getInt("ik_index");
		TabSwicher tabs = (TabSwicher) view.findViewById(R.id.user_tabs);
		tabs.setTitles(" 动态 ", " 图片 ", " 预测 ");
		tabs.setSelectedTabIndex(index);
		tabs.setTabSelectedListener(this);
		// Loads the list of the starting tab now; later tab changes arrive through the same
		// method.
		onTabSelected(index);
		ApiClient.getInstance().loadFollowCount(TYPE_COUNT, this, userId);
		if (!isMe && User.isLoggedIn()) {
			ApiClient.getInstance().checkFollow(TYPE_CHECK, this, userId);
		}
		return view;
	}

	/** The user's posts of the tab: 0 all, 1 with images, 2 predictions. */
	@Override
	public void onTabSelected(int index) {
		// Tab 1 asks for posts with images, tab 2 for predictions, and tab 0 for neither.
		CommentAdapter adapter = new CommentAdapter(getActivity(), "id", userId, isMe, index == 1, index == 2);
		listView.setAdapter(adapter);
		adapter.bindViews(listView, emptyView);
	}

	@Override
	public void onClick(View v) {
		if (v == followButton) {
			followButton.setEnabled(false);
			// Asks for the opposite of the current state; the button stays disabled until
			// onSuccess or onFailure enables it.
			ApiClient.getInstance().setFollow(TYPE_FOLLOW, this, userId, !followed);
		} else {
			Bundle args = new Bundle();
			// Every view other than the follow button lands here: the fans text opens the fans
			// list, and the follows text opens the follows list.
			args.putBoolean("ik_is_fans", v == fansText);
			args.putString("ik_userid", userId);
			args.putBoolean("ik_is_me", isMe);
			ActivityRouter.start(getActivity(), FollowListFragment.class, args);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object data) {
		JSONObject json = (JSONObject) data;
		if (requestCode == TYPE_COUNT) {
			fansText.setText("粉丝 " + json.optInt("fans"));
			followsText.setText("关注 " + json.optInt("follows"));
			// Returning early leaves the follow button as it was, so a count answer alone never
			// shows it.
			return;
		}
		if (requestCode == TYPE_FOLLOW) {
			boolean ok = json.optInt("status", -1) == 0;
			// The message uses the state before the flip: when followed is true and the status is
			// 0, the toast reads 已取消关注.
			Toast.makeText(getActivity(), ok ? (followed ? "已取消关注" : "关注成功") : "操作失败", Toast.LENGTH_SHORT).show();
			// The state flips only on success, because false != followed keeps followed unchanged.
			// For example, followed false with ok true becomes true.
			followed = ok != followed;
			// Counts are reloaded because a change of follow state changes the fan count.
			ApiClient.getInstance().loadFollowCount(TYPE_COUNT, this, userId);
		} else {
			// TYPE_CHECK answer: a followed value of 1 means the viewer already follows this user.
			followed = json.optInt("followed") == 1;
		}
		followButton.setEnabled(true);
		followButton.setVisibility(View.VISIBLE);
		followButton.setText(followed ? " 已关注 " : " 加关注 ");
	}

	@Override
	public void onFailure(Object data) {
		super.onFailure(data);
		followButton.setEnabled(true);
	}
}
