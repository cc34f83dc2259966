/*
 * Shows the full result of a single draw. onCreateView asks ApiClient for the detail of the
 * lottery and issue named in its arguments and shows a loading indicator. onSuccess fills in the
 * numbers, issue, date, sales, pool and prize table, or shows a dialog when there is no result.
 * For one package name it also sets up sharing of the draw numbers, and when no prize breakdown
 * exists it shows a second distribution view instead of the table.
 */
package com.pelmebex.core.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.common.model.result.PrizeItem;
import com.pelmebex.core.R;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.LotteryResultView;
import com.pelmebex.core.view.MessageDialog2;

import java.util.ArrayList;

public class LotteryResultFragment extends BaseFragment implements ResponseCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lottery_result, container, false);
        ApiClient.getInstance().loadNumDetail(0, this, (LotteryHistory) LotteryConfig.lotteries.get(getArguments().getString("")), getArguments().getString(""));
        showLoading();
        return view;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        LotteryResult result = (LotteryResult) data;
        hideLoading();
        // A missing result, or one without an issue, counts as no data; the dialog says nothing is
        // available yet and to try again later.
        if (result == null || TextUtils.isEmpty(result.issue)) {
            MessageDialog2.showDialog(getActivity(), "", "对不起，暂无数据，请稍后再试。", "", true);
            return;
        }
        View view = getView();
        // The response can arrive after the view is destroyed, and then there is nothing to fill.
        if (view == null) {
            return;
        }
        // Empty sales or pool amounts fall back to this placeholder string instead of blank
        // fields.
        String defaultText = getResources().getString(R.string.default_undisclosed_param);
        ((LotteryResultView) view.findViewById(R.id.winning_numbers)).setLotteryResult(result);
        AppUtils.setText(view.findViewById(R.id.winning_issue), result.issue);
        AppUtils.setText(view.findViewById(R.id.winning_date), result.date);
        AppUtils.setText(view.findViewById(R.id.sales_amount), (TextUtils.isEmpty(result.salesAmount) ? defaultText : result.salesAmount));
        AppUtils.setText(view.findViewById(R.id.pool_amount), !TextUtils.isEmpty(result.poolAmount) ? result.poolAmount : defaultText);
        LinearLayout pdtable = (LinearLayout) view.findViewById(R.id.prize_distribution1);
        if ("com.pelmebex.daletou".equals(AppInfo.packageName)) {
            // Sharing is set up before the prize check, so it is offered even for draws without a
            // prize breakdown.
            share(view, result.lottery.name + "" + result.issue + "", "" + LotteryResult.formatNumbers(result), "http://a.app.qq.com/o/simple.jsp?pkgname=com.pelmebex.daletou");
        }
        // Without prizes, the table and its header keep the visibility their layout gives them,
        // and only the second distribution view is made visible.
        if (result.prizes == null || result.prizes.size() == 0) {
            AppUtils.setVisibility(View.VISIBLE, new View[]{view.findViewById(R.id.prize_distribution2)});
            return;
        }

        AppUtils.setVisibility(View.VISIBLE, new View[]{pdtable, view.findViewById(R.id.pdheader)});
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // One row is inflated into the table per prize, with the winner count converted from int
        // to text.
        for (PrizeItem item : (ArrayList<PrizeItem>) result.prizes) {
            View listItem = inflater.inflate(R.layout.prize_distribution, pdtable, false);
            AppUtils.setText(listItem.findViewById(R.id.prize_name), item.name);
            AppUtils.setText(listItem.findViewById(R.id.winning_group), Integer.toString(item.count));
            AppUtils.setText(listItem.findViewById(R.id.prize_bonus), item.bonus);
            pdtable.addView(listItem);
        }
    }
}
