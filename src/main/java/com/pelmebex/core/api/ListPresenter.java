/*
 * Serves as both the adapter and the request callback for one area's draw notice. bind adds the
 * footer with its four click handlers, installs this object as adapter and item-click listener,
 * then starts loadLatestNums. onSuccess replaces results with the draws whose lottery is known and
 * refreshes the list, while failures go to the host fragment if setHost gave one. Each row shows
 * one draw and a subscribe button whose state is the boolean preference under that lottery's
 * subscription key.
 */
package com.pelmebex.core.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.core.R;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.LotteryResultView;
import com.pelmebex.core.view.ParamView;
import com.pelmebex.push.PushMessageHandler;

import java.util.ArrayList;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

// The draw notice of one area: the latest draw of each of its lotteries with a subscribe switch (a row opens that lottery's
// draw history), and a footer: prediction rank, live draw page, customer service, share.
class ListPresenter extends BaseAdapter implements ResponseCallback, AdapterView.OnItemClickListener {
	final String area;
	final Context context;
	/**
	 * May stay null; onFailure then drops the failure.
	 */
	private BaseFragment host;
	/**
	 * Holds only draws with a non-null lottery, which getView and onItemClick dereference without
	 * checking.
	 */
	private final ArrayList results = new ArrayList();

	ListPresenter(String area, Context context) {
		this.area = area;
		this.context = context;
	}

	void setHost(BaseFragment host) {
		this.host = host;
	}

	void bind(ListView list) {
		View footer = LayoutInflater.from(this.context).inflate(R.layout.draw_notice_footer, list, false);
		AppUtils.setClickListener(footer.findViewById(R.id.notice_rank), new RankClickListener(this));
		AppUtils.setClickListener(footer.findViewById(R.id.notice_live), new WebViewClickListener(this));
		AppUtils.setClickListener(footer.findViewById(R.id.notice_contact), new ContactClickListener(this));
		AppUtils.setClickListener(footer.findViewById(R.id.notice_share), new ShareClickListener(this));
		list.addFooterView(footer);
		list.setAdapter(this);
		list.setOnItemClickListener(this);
		// Uses request code 0 with this object as the callback; LotteryConfig.lotteries lets the
		// parser attach each draw to its lottery by key.
		ApiClient.getInstance().loadLatestNums(0, this, LotteryConfig.lotteries, this.area);
	}

	@Override
	public void onSuccess(int requestCode, Object data) {
		// Cleared first, so a repeated load replaces the rows instead of appending to them.
		this.results.clear();
		// A draw of a lottery the config does not know can be neither named nor opened.
		for (Object r : (ArrayList) data) {
			if (((LotteryResult) r).lottery != null) {
				this.results.add(r);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void onFailure(Object data) {
		if (this.host != null) {
			this.host.onFailure(data);
		}
	}

	@Override
	public int getCount() {
		return this.results.size();
	}

	@Override
	public Object getItem(int position) {
		return this.results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is; every field, and the subscribe listener, is set again
		// below, so nothing from its last position remains.
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.draw_notice_item, parent, false);
		}
		LotteryResult result = (LotteryResult) getItem(position);
		AppUtils.setText(view.findViewById(R.id.lottery_name), result.lottery.name);
		AppUtils.setText(view.findViewById(R.id.winning_issue), this.context.getString(R.string.default_issue_param, result.issue) + "  " + result.date);
		((LotteryResultView) view.findViewById(R.id.winning_numbers)).setLotteryResult(result);
		String key = PushMessageHandler.subscriptionKey(result.lottery.key);
		ParamView subscribe = (ParamView) view.findViewById(R.id.subscribe_button);
		// A lottery that was never subscribed reads false and so shows the subscribe prompt.
		subscribe.setSelected(PreferenceHelper.getInstance().getBoolean(key, false));
		subscribe.setText(subscribe.isSelected() ? "已经订阅开奖通知" : "点击订阅开奖通知");
		subscribe.setOnClickListener(new SubscribeClickListener(this, key, result));
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// No header views are added, so the position is an index into results.
		LotteryResult result = (LotteryResult) getItem(position);
		// The history page reads the lottery key under the same hidden name.
		ActivityRouter.start(this.context, new ActivityIntent(LotteryListFragment.class).setTitle(result.lottery.name).putExtra("", result.lottery.key));
	}
}
