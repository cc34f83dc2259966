/*
 * Feeds a list view with users loaded page by page from the follow-list API. The constructor asks
 * for the first page. Each success turns the response's data array into User items, appends them
 * and keeps the last record's id as the cursor for the next request. reload clears that cursor.
 * The retry view is also the list's empty view, so each response sets its text to read either as
 * an empty-list message or as a failure prompt.
 */
package com.pelmebex.common.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.adapter.BaseListAdapter;
import com.pelmebex.common.lottery.WebFragment;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.navigation.router.ActivityRouter;

/**
 * The fans (isFans) or the followed users of a user (an empty id: the logged-in user), paged by
 * the last record's id; a row opens that user's page, the retry view shows when nothing is listed.
 */
public class UserListAdapter extends BaseListAdapter implements ResponseCallback {

	private final Context context;
	private final String userId;
	private final boolean isMe, isFans;
	private final TextView retryView;
	/**
	 * Paging cursor sent with each request; "" asks for the first page, and onSuccess moves it to
	 * the id of the last record received.
	 */
	private String lastId = "";

	public UserListAdapter(Context context, String userId, boolean isMe, boolean isFans, ListView listView, TextView retryView) {
		this.context = context;
		this.userId = userId;
		this.isMe = isMe;
		this.isFans = isFans;
		this.retryView = retryView;
		// With the retry view as empty view, the list shows it whenever it holds no items, so the
		// text set in the callbacks is what an empty list displays.
		listView.setEmptyView(retryView);
		refresh();
	}

	@Override
	protected void refresh() {
		// Request code 0; the answer arrives in this adapter's onSuccess or onFailure.
		ApiClient.getInstance().loadFollowList(0, this, userId, lastId, isFans);
	}

	@Override
	public void reload() {
		// Cleared before super.reload() so any request made from there carries no cursor and
		// starts from the first page.
		lastId = "";
		super.reload();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.follow_user_item, parent, false);
		}
		final User user = (User) getItem(position);
		NetworkImageView avatar = (NetworkImageView) convertView.findViewById(R.id.user_avatar);
		avatar.setDefaultImageResId(R.drawable.default_avatar);
		avatar.setNeedToCircle(true);
		avatar.setImageUrl(user.icon);
		AppUtils.setText(convertView.findViewById(R.id.user_name), user.userName);
		// A new listener on each bind captures this position's user, so a recycled row opens the
		// user it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityRouter.start(context, WebFragment.class, WebFragment.buildArgs(user.userId, user.icon, user.userName, false));
			}
		});
		return convertView;
	}

	@Override
	public void onSuccess(int requestCode, Object data) {
		JSONArray array = ((JSONObject) data).optJSONArray("data");
		ArrayList users = new ArrayList();
		// A missing data array gives an empty page, which is still passed to addItems.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			users.add(isFans ? User.fromFollower(json) : User.fromFollowed(json));
			// Overwritten for every row, so after the loop it holds the last record's id; e.g. ids
			// 31, 27, 19 leave 19 as the next cursor.
			lastId = json.optString("id");
		}
		// Set on every success, so an empty result shows a "no fans" or "no follows" message
		// worded for self or for another user instead of the failure prompt.
		retryView.setText(isFans ? (isMe ? "你还没有粉丝" : "TA还没有粉丝") : (isMe ? "你还没有关注任何人" : "TA还没有关注任何人"));
		addItems(users);
	}

	@Override
	public void onFailure(Object error) {
		// Ends the base adapter's loading state on this path, where no addItems call follows.
		finishLoading();
		retryView.setText("加载失败，点击重试");
		AppUtils.showError(context, error);
	}
}
