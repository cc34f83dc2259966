/*
 * Builds the community feed tab: a post list whose header holds game entries, topic chips and a
 * recent panel, plus a two-tab sort switch, a sort popup menu, a message badge and a post bar.
 * Most user actions funnel into reloadList, which hands selectedTopic and the adapter's sort type
 * to the list adapter, or into openPost, which checks network and login before opening the post
 * editor for a result. A successful editor result reloads the list. The badge reads a stored
 * count, and a delayed check can request that count and redraw the badge when the answer arrives.
 */
package com.pelmebex.common.lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.common.comment.CommentAdapter;
import com.pelmebex.core.api.AppConfig;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.model.Topic;
import com.pelmebex.core.model.TopicManager;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.core.view.OnTabSelectedListener;
import com.pelmebex.core.view.SocialMenuPopup;
import com.pelmebex.core.view.TabSwicher;
import com.pelmebex.core.view.TipNumber;
import com.pelmebex.core.view.TopicsBlock;

import app.navigation.router.ActivityRouter;
import app.navigation.router.ActivityIntent;

public class CommentTabFragment
	extends BaseFragment
	implements
	View.OnClickListener,
	ResponseCallback,
	OnTabSelectedListener {

	/** The web pages' alternative layout (no back/close bar) for pages without a back button. */
	public static boolean compactWebLayout;
	/** The title that the web pages' page-view event names; none is set, so the event names the fallback. */
	public static String currentTitle, defaultTitle;
	private LinearLayout postBar;
	private TextView allTopicsButton;
	private TabSwicher tabSwitcher;
	private LinearLayout headerView;
	private TextView emptyText;
	private LinearLayout recentPanel;
	TextView sortButton;
	ListView listView;
	SocialMenuPopup sortPopup;
	private CommentAdapter adapter;
	private TopicsBlock topicsBlock;
	private LinearLayout tipsContainer;
	private LinearLayout gameEntry;
	private LinearLayout gameEntryTwo;
	private TipNumber msgBadge;

	/**
	 * Topic filter for the list, where null means all topics. TopicSelectedListener sets it and
	 * the all-topics button clears it, each time before reloadList reads it.
	 */
	Topic selectedTopic;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_tab_fragment, container, false);
		// Inflated without a parent because it is attached through addHeaderView rather than to
		// the fragment layout.
		this.headerView = ((LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.comment_tab_header, null));
		this.emptyText = ((TextView) view.findViewById(R.id.feed_empty_text));
		this.listView = ((ListView) view.findViewById(R.id.feed_list));
		this.listView.setCacheColorHint(0);
		this.listView.setDivider(null);
		// The header is added before setAdapter below, an order that older ListView versions
		// require.
		this.listView.addHeaderView(this.headerView);
		this.tipsContainer = (LinearLayout) view.findViewById(R.id.feed_tips);
		if (AppConfig.getInstance().tips.size() <= 0) {
			this.tipsContainer.setVisibility(View.GONE);
		} else {
			this.tipsContainer.addView(AppUtils.createTipsView(getActivity(), AppConfig.getInstance().tips));
		}
		this.gameEntry = (LinearLayout) this.headerView.findViewById(R.id.game_entry);
		this.gameEntry.setOnClickListener(this);
		this.gameEntryTwo = (LinearLayout) this.headerView.findViewById(R.id.game_entry_two);
		this.gameEntryTwo.setOnClickListener(this);
		this.msgBadge = ((TipNumber) view.findViewById(R.id.msg_badge));
		AppUtils.setClickListener(view, R.id.msg_button, this);
		this.sortButton = ((TextView) view.findViewById(R.id.sort_button));
		this.sortButton.setOnClickListener(this);
		initPopup();
		this.tabSwitcher = ((TabSwicher) view.findViewById(R.id.sort_tabs));
		this.tabSwitcher.setTitles(" 最近回复 ", " 最新发表 ");
		this.tabSwitcher.setSelectedTabIndex(0);
		this.tabSwitcher.setTabSelectedListener(this);
		this.postBar = ((LinearLayout) view.findViewById(R.id.post_bar));
		AppUtils.setClickListener(view, R.id.post_bar_button, this);
		// This is the list adapter from the comment package, not the same-named class in this
		// package; "up_time" matches the sort of tab 0, which is selected above.
		this.adapter = new CommentAdapter(getActivity(), "up_time", null);
		this.listView.setAdapter(this.adapter);
		this.adapter.bindViews(this.listView, this.emptyText);
		this.adapter.setReplyLayout(this.postBar);
		this.emptyText.setOnClickListener(new RefreshClickListener(this));
		this.recentPanel = ((LinearLayout) this.headerView.findViewById(R.id.recent_panel));
		this.topicsBlock = ((TopicsBlock) this.headerView.findViewById(R.id.feed_topics));
		this.topicsBlock.columnCount = 4;
		this.topicsBlock.setTopicSelectedListener(new TopicSelectedListener(this));
		this.topicsBlock.loadTopics();
		this.allTopicsButton = ((TextView) this.headerView.findViewById(R.id.all_topics));
		this.allTopicsButton.setOnClickListener(this);
		EventLogger.logEventSimple("TAB_WANGCAI_SOCAIL", getActivity());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateMsgTip();
		// The recent panel shows only when TopicManager already holds topics, so it is
		// re-evaluated on each resume.
		this.recentPanel.setVisibility(TopicManager.getInstance().topics.size() > 0 ? View.VISIBLE : View.GONE);
		// Until the message check is marked done, a count check is queued one second after each
		// resume.
		if (!PreferenceHelper.getInstance().isMessageCheckDone()) {
			scheduleMsgTip(1000);
		}
	}

	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.social_menu_popup, null);
		// The last argument makes the popup focusable.
		this.sortPopup = new SocialMenuPopup(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.sortPopup.setProfileListener(new PopupWebPostListener(this));
		this.sortPopup.setNewPostListener(new PopupNewPostListener(this));
		this.sortPopup.setRefreshListener(new PopupRefreshTopListener(this));
		this.sortPopup.setScrollTopListener(new PopupScrollTopListener(this));
		this.sortPopup.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Offline shows a network error; logged out goes to login carrying NewPostFragment as the
	 * target; otherwise the editor starts with request code 0, and its RESULT_OK reply reloads the
	 * list in onActivityResult.
	 */
	final void openPost() {
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			AppUtils.showNetworkError(getActivity());
		} else if (!User.isLoggedIn()) {
			LoginActivity.start(getActivity(), new ActivityIntent(NewPostFragment.class));
		} else {
			startPageForResult(new ActivityIntent(NewPostFragment.class), 0);
		}
	}

	private void scheduleMsgTip(int delay) {
		// Skips the delayed check while a positive unread count is already stored;
		// DelayedMsgTipRunnable repeats this test when it runs.
		if (PreferenceHelper.getInstance().getInt("key_msg_tip", 0) <= 0) {
			new Handler().postDelayed(new DelayedMsgTipRunnable(this), delay);
		}
	}

	private void updateMsgTip() {
		try {
			int msgCount = PreferenceHelper.getInstance().getInt("key_msg_tip", 0);
			// Shows the badge only for a positive count and caps the text, so 150 shows as 99+ and
			// 0 hides the badge.
			this.msgBadge.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
			this.msgBadge.setText(msgCount > 99 ? "99+" : String.valueOf(msgCount));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == 2131558667)
			openPost();
		else if (id == R.id.sort_button) {
			// Toggles the button's selected look while the popup opens; PopupDismissListener
			// clears it again when the popup closes.
			this.sortButton.setSelected(!this.sortButton.isSelected());
			this.sortPopup.showAsDropDown(this.sortButton);
		} else if (id == R.id.all_topics) {
			// Dropping the topic filter and the chip selection before reloadList makes the list
			// show all topics.
			this.selectedTopic = null;
			this.topicsBlock.clearSelection();
			reloadList();
		} else if (id == R.id.game_entry) {
			WebViewFragment.launch("旺彩娱乐馆", "http://m.qiushibaike.com?ref=ssq", getActivity());
			EventLogger.logEventSimple("SOCIAL_PLAY", getActivity());
		} else if (id == R.id.game_entry_two) {
			WebViewFragment.launch("在线游乐城", "http://wx.1758.com/hlmy/channel.html?chn=zkong", getActivity());
			EventLogger.logEventSimple("SOCIAL_GMAE", getActivity());
		} else if (id == R.id.post_bar_button) {
			openPost();
		} else if (id == R.id.msg_button)
			if (!User.isLoggedIn())
				LoginActivity.start(getActivity(), new ActivityIntent(MessageFragment.class));
			else
				ActivityRouter.start(getActivity(), MessageFragment.class, null);
	}

	/**
	 * Offline, only a dialog appears and the list keeps its current rows. Online, the adapter gets
	 * the current topic (null for all) and the list jumps to the top. Any exception is printed and
	 * swallowed.
	 */
	final void reloadList() {
		try {
			if (NetworkUtils.isNetworkConnected(getActivity())) {
				if (this.adapter != null) {
					this.adapter.onFilterChanged(this.selectedTopic);
					this.listView.setSelection(0);
				}
			} else
				MessageDialog2.showInfoDialog(getActivity(), "无可用网络", "请联网后重试", "知道了", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful post reloads the list.
		if (resultCode == Activity.RESULT_OK)
			reloadList();
	}

	@Override
	public void onTabSelected(int tabIndex) {
		if (tabIndex == 0) {
			// The sort key is set on the adapter before reloadList so the reload uses the new
			// order: tab 0 sorts by up_time, any other tab by id.
			this.adapter.type = "up_time";
			reloadList();
		} else {
			this.adapter.type = "id";
			reloadList();
		}
	}

	@Override
	public void onSuccess(int messageId, Object arg1) {
		// Id 0 matches the one DelayedMsgTipRunnable passes for the message-count request; the
		// response object is not read here, and the badge is redrawn from the stored count.
		switch (messageId) {
		case 0:
			updateMsgTip();
			break;
		default:
			break;
		}
	}
}
