/*
 * Backs the message list. It requests pages from ApiClient with itself as the callback, appends
 * each parsed page, and keeps the id of the page's last item in lastId as the cursor for the next
 * request. Each row gets a row listener that opens the message and an icon listener that marks it
 * read or, in edit mode, deletes it. Those listeners and their callbacks change the shared item,
 * editMode and lastId fields directly. One loading dialog is created lazily and dismissed on
 * success, on failure and at load end.
 */
package com.pelmebex.common.lottery;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.adapter.BaseListAdapter;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.model.MessageItem;
import com.pelmebex.core.model.MessageType;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.view.LoadingDialog;
import app.navigation.router.ActivityRouter;
import app.navigation.router.ActivityIntent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息适配器
 * 
 */
public class MessageAdapter extends BaseListAdapter implements ResponseCallback {

	private Context context;

	public MessageAdapter(MessageFragment frg, Context context) {
		this.fragment = frg;
		this.context = context;
		// refresh reads context, so it runs only after both fields are set.
		refresh();
	}

	/**
	 * Created on the first refresh and reused afterwards. It is shown only while the list is
	 * empty, so later pages load without it.
	 */
	private LoadingDialog progressDialog;
	public boolean editMode = false;
	/**
	 * Reset to empty by reload and when deletes empty the list. Otherwise it holds the last
	 * received id, which is sent with the next page request.
	 */
	public String lastId = "";

	final MessageFragment fragment;

	/**
	 * Order matters: refresh reads lastId and shows the dialog only when the list is empty, so
	 * the reset comes first, and super.reload clears the items before it loads.
	 */
	public void reload() {
		editMode = false;
		this.lastId = "";
		super.reload();
	}

	@Override
	public void refresh() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(context);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// Offline, no request is sent and the dialog is not shown; a network error is reported
		// instead.
		if (NetworkUtils.isNetworkConnected(context)) {
			if (!progressDialog.isShowing() && getCount() <= 0) {
				progressDialog.show();
			}
			// The reply returns to onSuccess or onFailure. Flag 0 is the only value onSuccess
			// handles.
			ApiClient.getInstance().loadMqList(0, this, lastId);
		} else {
			AppUtils.showNetworkError(context);
		}
	}

	@Override
	public View getItemView(int position, View contentView, ViewGroup parent) {
		/**
		 * 初始化Context
		 */
		Context con = parent.getContext();

		final MessageItem item = (MessageItem) getItem(position);
		/**
		 * 初始化界面布局
		 */
		if (contentView == null) {
			contentView = LayoutInflater.from(con).inflate(R.layout.item_our_msg, parent, false);
		}

		ImageView switcher = (ImageView) contentView.findViewById(R.id.msgItemSwitcher);
		// Row views are recycled, so the listener, enabled state and icon are set again on every
		// call, replacing whatever the previous item left.
		switcher.setOnClickListener(new ItemIconClickListener(this, switcher, item));
		switcher.setEnabled(true);
		// In edit mode every row shows an unselected delete icon. Otherwise the icon's selected
		// state shows whether the item is read.
		if (editMode) {
			switcher.setImageResource(R.drawable.bg_del_icon);
			switcher.setSelected(false);
		} else {
			switcher.setImageResource(R.drawable.bg_selector_msg_read_unread);
			switcher.setSelected(item.read);
		}

		TextView title = (TextView) contentView.findViewById(R.id.msgItemTitle);
		title.setText(Html.fromHtml(item.title));

		LinearLayout summaryContainer = (LinearLayout) contentView.findViewById(R.id.msgItemContainer);
		TextView time = (TextView) contentView.findViewById(R.id.msgItemTime);
		time.setText(DisplayUtil.ellipsize(item.name, 6));
		TextView summary = (TextView) contentView.findViewById(R.id.msgItemContent);
		summary.setText(Html.fromHtml(item.content));

		TextView from = (TextView) contentView.findViewById(R.id.msgItemFrom);
		from.setVisibility(View.VISIBLE);
		// Items without a comment id hide the summary block and the title icons. Items with one
		// show the summary, with the fragment's left and right drawables around the title.
		if (TextUtils.isEmpty(item.commentId)) {
			summaryContainer.setVisibility(View.GONE);
			title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			summaryContainer.setVisibility(View.VISIBLE);
			title.setCompoundDrawablesWithIntrinsicBounds(fragment.leftIcon, null, fragment.rightIcon, null);
		}

		// The row listener gets the same switcher view so it can show the item as read once
		// marking succeeds.
		contentView.setOnClickListener(new ItemClickListener(this, item, switcher));
		return contentView;
	}

	/**
	 * A live comment with a message id opens the post detail screen, going through the login
	 * screen first when no user is logged in. Otherwise an item with a url opens in a web view,
	 * and any other item is ignored.
	 */
	void openItem(MessageItem item) {
		if (item.type == MessageType.LIVE_COMMENT && !TextUtils.isEmpty(item.msgId)) {
			Bundle data = new Bundle();
			data.putString("ik_msgid", item.msgId);
			data.putString("ik_comment_id", item.commentId);
			data.putString("ik_comment_name", item.name);
			if (!User.isLoggedIn()) {
				LoginActivity.start(context, new ActivityIntent(PostDetailFragment.class, data));
			} else {
				ActivityRouter.start(context, PostDetailFragment.class, data);
			}
		} else if (!TextUtils.isEmpty(item.url)) {
			ActivityRouter.start(fragment.getActivity(),
					WebViewFragment.newInstance(item.url, "", true, true, true, true).putExtra("ksenfp_c0032_", true));
		}
	}

	/**
	 * The dialog is dismissed before parsing, so a JSONException thrown while parsing still leaves
	 * it closed.
	 */
	@Override
	public void onSuccess(int flag, Object obj) throws JSONException {
		/**
		 * 结束进度条
		 */
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		/**
		 * 解析返回参数
		 */
		switch (flag) {
		case 0:
			/**
			 * 获取数据
			 */
			JSONArray data = ((JSONObject) obj).optJSONArray("data");

			/**
			 * 判断服务是否异常
			 */
			if (data != null) {
				ArrayList<MessageItem> tempList = new ArrayList<MessageItem>();
				for (int index = 0; index < data.length(); index++) {
					final MessageItem item = MessageItem.parse(data.getJSONObject(index));
					tempList.add(item);
					// lastId takes the last item's id of each page (the oldest: the list is newest
					// first). For a page [a, b, c] it becomes c's id.
					if (index == data.length() - 1) {
						lastId = item.id;
					}
				}
				// The page is appended only after every item has parsed. An exception partway adds
				// nothing and leaves lastId unchanged, and an empty array likewise adds nothing
				// and keeps lastId.
				addItems(tempList);
			} else {
				AppUtils.showNetworkError(context);
			}
			updateEmptyView();
			break;
		}
	}

	@Override
	public void onFailure(Object error) {
		/**
		 * 显示错误提示
		 */
		AppUtils.showError(context, error);
		/**
		 * 移除进度条
		 */
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		updateEmptyView();
	}

	/**
	 * Does the same cleanup as a reply: closes the dialog and updates the empty view.
	 */
	@Override
	protected void onLoadEnd() {
		super.onLoadEnd();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		updateEmptyView();
	}

	/**
	 * Does nothing until the fragment has set up its list and empty views. After that the list
	 * stays visible, and the empty view, which reloads when tapped, appears only when there are no
	 * items.
	 */
	final void updateEmptyView() {
		if (fragment.listView != null && fragment.emptyView != null) {
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.emptyView.setVisibility(getCount() > 0 ? View.GONE : View.VISIBLE);
			if (getCount() <= 0) {
				fragment.emptyView.setText("未加载到数据\n( 点击可重新加载 )");
			}
		}
	}
}
