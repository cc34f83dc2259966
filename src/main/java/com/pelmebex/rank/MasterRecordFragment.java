/*
 * Shows an expert's past prediction results for one game as a table, with one tab for each
 * strategy category. Creating the view fills the segment bar from PredictionCatalog and selects
 * the category found for strategyId. Each segment change stores that category's comma-joined
 * strategy ids in selectedCodes and requests recent results as type 2, which are drawn as a grid
 * of issues by strategies. Tapping a result cell requests that issue's bet record as type 1 and
 * shows it in a dialog. A type 4 response hands a payment string to the Alipay SDK on a worker
 * thread and posts the outcome to paymentHandler.
 */
package com.pelmebex.rank;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.common.model.result.LotteryResult;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.core.view.OnIndexChangedListener;
import com.pelmebex.core.view.SegmentLayout;
import com.pelmebex.rank.model.BetRecord;
import com.pelmebex.rank.model.RankItem;
import com.pelmebex.rank.model.ReportData;
import com.pelmebex.rank.model.TrendRecord;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class MasterRecordFragment extends PredictionBaseFragment implements OnIndexChangedListener {
    private SegmentLayout segmentLayout;
    private LinearLayout rowContainer;
    private LinearLayout headerLayout;
    /**
     * Comma-separated strategy ids of the selected segment, in column order: renderHistory labels
     * and wires column k with the (k-1)th id, and the type 2 callback compares against it to drop
     * responses for an earlier segment.
     */
    private volatile String selectedCodes = "";
    /**
     * Rewritten for every result cell during rendering, so after a render it holds the last
     * column's id; click handlers use their own captured copy instead.
     */
    private volatile String currentCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.prediction_detail, container, false);
        initTitleBar(this.rootView, LotteryTypes.getName(this.gameType) + " - 大师预测总战绩");
        TextView followButton = (TextView) this.rootView.findViewById(R.id.btn_Head);
        followButton.setBackgroundResource(R.drawable.share_button);
        followButton.setText(" 关注 ");
        followButton.setOnClickListener(this);
        followButton.setVisibility(View.INVISIBLE);
        bindUserInfo();
        this.predictionButton = ((TextView) this.rootView.findViewById(R.id.tvPredictionButton));
        this.predictionButton.setOnClickListener(this);
        this.headerLayout = ((LinearLayout) this.rootView.findViewById(R.id.records_header));
        this.rowContainer = ((LinearLayout) this.rootView.findViewById(R.id.records_scrollView));
        this.segmentLayout = ((SegmentLayout) this.rootView.findViewById(R.id.SegmentLayout));
        this.segmentLayout.setSegmentSelectionListener(this);
        populateSegments();
        // The progress stays up until onSuccess case 2 hides it after results arrive.
        showLoading();
        EventLogger.logEventSimple("PREDICTION_HISTORY", getActivity());
        return this.rootView;
    }

    /**
     * Adds the categories as segments in the sorted order PredictionCatalog returns, so a
     * segment's index is the same index later passed to joinStrategyIds in onIndexChanged.
     */
    private void populateSegments() {
        Iterator iterator = PredictionCatalog.getSortedCategories(this.gameType).iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Selection happens only after every segment exists, so the index from
                // findCategoryIndex refers to a segment that is present.
                this.segmentLayout.setSelectSome(PredictionCatalog.findCategoryIndex(this.gameType, this.strategyId));
                return;
            }
            RankItem category = (RankItem) iterator.next();
            this.segmentLayout.addSegment(getActivity(), category.name);
        }
    }

    private void renderHistory(ArrayList<TrendRecord> trendRecords) {
        // The previous table is cleared first, so an empty or null list, or no selected codes,
        // leaves no table of another segment on screen.
        this.rowContainer.removeAllViews();
        if ((trendRecords == null) || (trendRecords.size() <= 0) || (TextUtils.isEmpty(this.selectedCodes))) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Row -1 is the header row with the strategy names, column 0 holds the issue number
        for (int i = -1; i < trendRecords.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.yugao_history_item, this.rowContainer, false);
            TrendRecord trendRecord;
            if (i <= -1) {
                trendRecord = new TrendRecord();
                // The header row gets an empty record; its list only has a preset capacity and is
                // never read, because header cells take their text from the strategy names.
                trendRecord.results = new ArrayList<>(trendRecords.get(0).results.size());
            } else {
                trendRecord = trendRecords.get(i);
            }
            // The width comes from the first record, so every record needs at least that many
            // results and selectedCodes at least that many ids. For example, 3 results give 4
            // columns: the issue number and three strategies.
            int columnCount = trendRecords.get(0).results.size() + 1;
            for (int k = 0; k < columnCount; k++) {
                LinearLayout cellLayout = (LinearLayout) inflater.inflate(R.layout.lottery_result_value_item, linearLayout, false);
                TextView textView = (TextView) cellLayout.findViewById(R.id.cell_value);
                // The issue column and the header row get the grey background.
                if ((k <= 0) || (i <= -1)) {
                    cellLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }
                if (i <= -1) {
                    if (k <= 0) {
                        textView.setText("开奖期号");
                    } else {
                        textView.setText(PredictionCatalog.getStrategy(this.gameType, this.selectedCodes.split(",")[k - 1]).name);
                    }
                } else if (k <= 0) {
                    textView.setText(trendRecord.issue + "期");
                } else {
                    // Each result is a String array: element 0 equal to "1" marks a hit (red,
                    // bold, hit icon), any other value gets orange and the other icon; element 1
                    // is the text shown.
                    if (((String[]) trendRecord.results.get(k - 1))[0].equals("1")) {
                        textView.setTextColor(Color.parseColor("#ee3301"));
                        textView.getPaint().setFakeBoldText(true);
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yugao_detail_icon_login, 0, 0, 0);
                    } else {
                        textView.setTextColor(Color.parseColor("#f38135"));
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yugao_detail_icon_loginnot, 0, 0, 0);
                    }
                    textView.setText(((String[]) trendRecord.results.get(k - 1))[1]);
                    // Copied into final locals so each cell's listener keeps its own issue and
                    // strategy id rather than the values of the last cell drawn.
                    final String issue = trendRecord.issue;
                    this.currentCode = this.selectedCodes.split(",")[k - 1];
                    final String code = this.currentCode;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestTrend(issue, code);
                        }
                    });
                }
                linearLayout.addView(cellLayout);
            }
            this.rowContainer.addView(linearLayout);
        }
    }

    /**
     * Request type 1 comes back through onSuccess case 1, which hides the progress shown here.
     */
    private void requestTrend(String issue, String code) {
        // The fragment itself is the callback here, so this response skips the segment check used
        // for type 2 requests.
        ApiClient.getInstance().loadPredictionData(1, this, this.gameType, this.sourceId, issue, code);
        showLoading();
    }

    /**
     * Builds the dialog body as HTML: the formatted draw, the hit numbers and the predicted
     * numbers, separated by empty paragraphs, with placeholder text when either number list is
     * empty.
     */
    private String buildDetailText(BetRecord betRecord) {
        StringBuilder stringBuilder = new StringBuilder();
        String srcTxt;
        if (TextUtils.isEmpty(betRecord.predictedNumbers)) {
            srcTxt = "(无)";
        } else {
            srcTxt = betRecord.predictedNumbers;
        }
        srcTxt.split(",");
        String hitTxt;
        if (TextUtils.isEmpty(betRecord.hitNumbers)) {
            hitTxt = "(未命中)";
        } else {
            hitTxt = betRecord.hitNumbers;
        }
        hitTxt.split(",");
        // The draw is formatted from the game type, the issue and the record's raw draw numbers.
        String kaijiang = LotteryResult.format(LotteryResult.find(this.gameType, betRecord.issue, betRecord.drawNumbers), false);
        return stringBuilder.append("开奖:").append(kaijiang).append("<p></p>").append("命中: " + hitTxt)
                .append("<p></p>").append("预测: " + srcTxt).toString();
    }

    @Override
    public void onSuccess(int dataType, Object obj) {
        switch (dataType) {
            case 1: {
                hideLoading();
                BetRecord betRecord = (BetRecord) obj;
                String detailText = buildDetailText(betRecord);
                // The dialog title pairs the strategy's display name with the issue number.
                String strategyName = PredictionCatalog.getStrategy(this.gameType, betRecord.strategy.id).name;
                MessageDialog2 dialog = MessageDialog2.showDialog(getActivity(), strategyName + " - 第" + betRecord.issue + "期", detailText, "确定", true);
                // The body is set again as HTML so the paragraph tags from buildDetailText are
                // rendered.
                dialog.setMessageHtml(detailText, View.VISIBLE);
                dialog.hideButtons();
                break;
            }
            case 2:
                // Kept in detailData for bindIssueInfo, which runs after the table is rebuilt.
                this.detailData = ((ReportData) obj);
                renderHistory(this.detailData.records);
                bindIssueInfo();
                hideLoading();
                break;
            case 4:
                try {
                    // Here the response is a raw JSON string; its "data" field is the order string
                    // handed to the SDK. Parse failures are printed and nothing else happens.
                    final String data = new JSONObject((String) obj).getString("data");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The payment call runs on its own thread; its result returns to the
                            // UI through paymentHandler with what = 1.
                            String result = new com.alipay.sdk.app.PayTask(getActivity()).pay(data);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            paymentHandler.sendMessage(msg);
                        }
                    }).start();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object obj) {
        super.onFailure(obj);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvPredictionButton) {
            // Moving on to the prediction numbers needs isReady; otherwise only a short toast is
            // shown.
            if (this.isReady) {
                // Passes the page's state on to the numbers page, with viewCount as a string.
                startPage(PredictionNumberFragment.class, getActivity(), this.gameType, this.issueNumber, this.sourceId, this.isFree, this.isReady, this.expertName, "" + this.viewCount, this.iconUrl, this.strategyId);
            } else {
                Toast.makeText(getActivity(), "未上传本期预测号码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        showLoading();
        // selectedCodes is set before the request, and a response to an earlier segment's ids is
        // dropped, so the type 2 response is rendered against this segment's ids. Ten recent
        // issues are requested.
        this.selectedCodes = PredictionCatalog.joinStrategyIds(this.gameType, index);
        final String codes = this.selectedCodes;
        ApiClient.getInstance().loadRecentResults(2, new ResponseCallback() {
            @Override
            public void onSuccess(int dataType, Object obj) {
                if (codes.equals(selectedCodes)) {
                    MasterRecordFragment.this.onSuccess(dataType, obj);
                }
            }

            @Override
            public void onFailure(Object obj) {
                // Failures are forwarded whatever segment is selected.
                MasterRecordFragment.this.onFailure(obj);
            }
        }, this.gameType, this.sourceId, 10, this.selectedCodes);
    }
}
