/*
 * Feeds the draw history list: each refresh asks ApiClient for one page of results for the
 * lottery, and the success callback appends that page and records where the next page starts.
 * Failures are forwarded to the owning LotteryListFragment, which also supplies the issue label
 * format string.
 */
package com.pelmebex.core.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.common.adapter.BaseListAdapter;
import com.pelmebex.common.model.PageResult;
import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.core.R;
import com.pelmebex.core.view.LotteryResultView;

import java.util.List;

class LotteryResultAdapter extends BaseListAdapter implements ResponseCallback {

	final LotteryListFragment owner;
	/**
	 * Page position sent with the next request. It is -1 before any page arrives, then set from
	 * the server's nextPage value.
	 */
	int selectedIndex = -1;
	LotteryHistory history;
	LayoutInflater inflater;

	LotteryResultAdapter(LotteryListFragment owner, LotteryHistory history, Context context) {
		this.owner = owner;
		this.history = history;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void refresh() {
		ApiClient.getInstance().loadNumList(0, this, history, selectedIndex);
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.lottery_result_item, parent, false);
			// Only freshly inflated rows hide the prize name, and recycled rows come from this
			// path, so this list never shows it.
			view.findViewById(R.id.prize_name).setVisibility(View.GONE);
		}
		LotteryResult item = (LotteryResult) getItem(position);
		((TextView)view.findViewById(R.id.winning_issue)).setText(owner.getString(R.string.default_issue_param, item.issue));
		((TextView)view.findViewById(R.id.winning_date)).setText(item.date);
		((LotteryResultView) view.findViewById(R.id.winning_numbers)).setLotteryResult(item);
		return view;
	}

	@Override
	public void onSuccess(int action, Object data) {
		PageResult pr = (PageResult) data;
		// A nextPage of 0 ends paging; any other value is stored one lower, e.g. nextPage 3 makes
		// the next refresh ask with index 2. Items are appended in both cases.
		if (pr.nextPage == 0) {
			setHasMore(false);
		} else {
			selectedIndex = pr.nextPage - 1;
		}
		addItems((List) pr.data);
	}

	@Override
	public void onFailure(Object e) {
		owner.onFailure(e);
	}
}
