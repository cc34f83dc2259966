/*
 * Detail page for one expert's prediction strategy. onCreateView binds the header from the
 * inherited arguments, builds the strategy buttons and starts request 1. onSuccess then fills
 * recent stats, history rows and issue info from the ReportData, and updates isReady, isFree and
 * issueNumber. The numbers and record buttons require a logged-in user and open further pages
 * through startPage, while result 4 starts an Alipay payment whose outcome reaches paymentHandler.
 */
package com.pelmebex.rank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.rank.model.BetRecord;
import com.pelmebex.rank.model.HistoryItem;
import com.pelmebex.rank.model.ReportData;
import com.pelmebex.rank.model.Strategy;

import java.util.ArrayList;

import org.json.JSONObject;

public class PredictionDetailFragment extends PredictionBaseFragment {

    /**
     * Containers filled by loadCategories, showHistory and showRecentStats.
     */
    private LinearLayout categoryLayout;
    private LinearLayout historyLayout;
    private LinearLayout recentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call reads the arguments into fields; rootView is then inflated again, and all
        // lookups below use the new view.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.prediction_detail, container, false);
        initTitleBar(rootView, LotteryTypes.getName(gameType) + " - " + "大师预测详情");

        TextView followTView = (TextView) rootView.findViewById(R.id.e_follow);
        followTView.setBackgroundResource(R.drawable.e_button_green_large_rounded);
        followTView.setText(" 关注 ");
        followTView.setOnClickListener(this);
        followTView.setVisibility(View.INVISIBLE);

        bindUserInfo();

        AppUtils.setText(rootView.findViewById(R.id.e_view_master_record), "查看总战绩");
        AppUtils.setClickListener(rootView, R.id.e_view_master_record, this);

        if (LotteryConfig.defaults == null) {
            // Without the shared lottery config there is nothing useful to show, so close the page.
            getActivity().finish();
            return null;
        }

        String strategyName = "";
        // A non-empty strategyId must exist in the game's strategies map. An empty one leaves the
        // titles with only their fixed suffix.
        if (!TextUtils.isEmpty(strategyId))
            strategyName = ((Strategy) ((PredictionCatalog) LotteryConfig.defaults
                    .get(gameType)).strategies.get(strategyId)).name;

        AppUtils.setText(rootView.findViewById(R.id.ereal_text_number_title), strategyName + "预测号码");

        // Assigned here so that bindIssueInfo, called later from onSuccess, can set its label.
        predictionButton = (TextView) rootView.findViewById(R.id.e_view_numbers);
        predictionButton.setOnClickListener(this);

        AppUtils.setText(rootView.findViewById(R.id.recent_strategy_title), strategyName + "综合预测战绩");
        recentLayout = (LinearLayout) rootView.findViewById(R.id.recent_stat_layout);

        AppUtils.setText(rootView.findViewById(R.id.history_key), strategyName + "最近预测战绩");
        historyLayout = (LinearLayout) rootView.findViewById(R.id.history_layout);
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.e_strategy_category_layout);

        loadCategories();

        // Request id 1 is matched by case 1 in onSuccess. Its result fills the stats, the history and
        // the issue info.
        ApiClient.getInstance().loadRecentPredictions(1, this, gameType,
                sourceId, 7, strategyId, ((PredictionCatalog) LotteryConfig.defaults.get(gameType)).strategies);
        // Stays shown until onSuccess handles request 1 or onFailure runs.
        showLoading();
        EventLogger.logEventSimple("PREDICTION_DETAIL", getActivity());
        return rootView;
    }

    /**
     * Three buttons per row, with no category labels and no restored selection. Each tap opens a
     * detail page for the tapped strategy via DetailClickListener.
     */
    private void loadCategories() {
        PredictionCatalog.populateButtons(getActivity(), gameType, categoryLayout, new DetailClickListener(this),
                false, false, R.drawable.e_button_strategy, 3);
    }

    /**
     * Rebuilds the list on each call: one row per HistoryItem, with "title: value" on the left and
     * its summary beside it.
     */
    private void showRecentStats(ArrayList items) {
        recentLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < items.size(); i++) {
            HistoryItem item = (HistoryItem) items.get(i);
            RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.prediction_detail_stats, recentLayout, false);
            AppUtils.setText(row.findViewById(R.id.week_number_text), item.title + ": " + item.value);
            AppUtils.setText(row.findViewById(R.id.month_number_text), item.summary);
            recentLayout.addView(row);
        }
    }

    /**
     * Clears the table, adds a header row, then one row per BetRecord.
     */
    private void showHistory(ArrayList details) {
        historyLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        LinearLayout titleRoot = (LinearLayout) inflater.inflate(R.layout.box_stat_history_table_line, historyLayout, false);
        AppUtils.setText(titleRoot.findViewById(R.id.left_text), "开奖号码");
        AppUtils.setText(titleRoot.findViewById(R.id.left_text2), "预测号码");
        AppUtils.setText(titleRoot.findViewById(R.id.right_text), "战绩");

        historyLayout.addView(titleRoot);

        for (int i = 0; i < details.size(); i++) {
            BetRecord item = (BetRecord) details.get(i);
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.box_stat_history_table_line, historyLayout, false);
            // Draw numbers go on a second line only when present.
            AppUtils.setText(row.findViewById(R.id.left_text), "第" + item.issue + "期"
                    + (TextUtils.isEmpty(item.drawNumbers) ? "" : ("\n" + item.drawNumbers)));
            AppUtils.setText(row.findViewById(R.id.left_text2), item.predictedNumbers);
            // Counts hits as comma-separated entries, so "03,11,25" gives 3. An empty string
            // splits into one empty entry, so the count is reset to 0.
            int winCount = item.hitNumbers.split(",").length;
            if (TextUtils.isEmpty(item.hitNumbers)) {
                winCount = 0;
            }
            AppUtils.setText(row.findViewById(R.id.right_text), "中" + winCount);
            historyLayout.addView(row);
        }
    }


    @Override
    public void onSuccess(int apiId, Object data) {
        switch (apiId) {
            case 1:
                // Request 1 delivers a ReportData. Its info replaces the argument values of
                // isReady, isFree and issueNumber before bindIssueInfo runs, so the button label
                // and issue text follow the server; DetailClickListener also reads detailInfo.
                detailData = (ReportData) data;
                showRecentStats(detailData.recentStats);
                showHistory(detailData.history);
                detailInfo = detailData.info;
                this.isReady = detailInfo.ready;
                this.isFree = detailInfo.free;
                this.issueNumber = detailInfo.issueNumber;
                bindIssueInfo();
                hideLoading();
                break;
            case 4: {
                try {
                    // Result 4 is a JSON string whose "data" field is the order string.
                    // PayTask.pay blocks, so it runs on a new thread and reports back through
                    // paymentHandler; a parse error is printed and no payment starts.
                    String orderString = new JSONObject((String) data).getString("data");
                    Runnable payRunnable = new PaymentRunnable(this, orderString);
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object message) {
        // Defers to the base handling: toast, then leave the page.
        super.onFailure(message);
    }

    /**
     * Both buttons send a logged-out user to the login screen and stop.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.e_view_numbers: {
                if (User.getCurrent() == null) {
                    LoginActivity.start(getActivity(), null);
                    return;
                }

                // The numbers page opens only when isReady; otherwise a toast names the expert and
                // the issue.
                if (isReady) {
                    try {
                        PredictionBaseFragment.startPage(PredictionNumberFragment.class,
                                getActivity(), gameType, issueNumber, sourceId, isFree, isReady, expertName,
                                "" + viewCount, iconUrl, strategyId);
                    } catch (Exception e) {

                    }
                } else {
                    AppUtils.showToast("【" + expertName + "】未上传 " + issueNumber + " 期号码，请稍后再查看。", getActivity());
                }
                break;
            }
            case R.id.e_view_master_record: {
                if (User.getCurrent() == null) {
                    LoginActivity.start(getActivity(), null);
                    return;
                }
                try {
                    // The record page opens whether or not the numbers are ready.
                    PredictionBaseFragment.startPage(MasterRecordFragment.class, getActivity(), gameType, issueNumber,
                            sourceId, isFree, isReady, expertName, "" + viewCount, iconUrl, strategyId);
                } catch (Exception e) {

                }
                break;
            }
        }

    }

}
