/*
 * Loads two things through one callback, told apart by request code: code 0 fetches the score
 * line, and code 1 fetches the recommendation list for the selected category. Segments are built
 * from the catalog's sorted categories, and a selection maps its index back into that sorted list
 * to get the category id. The list response is turned into BetRecord items and handed to the
 * adapter.
 */
package com.pelmebex.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.common.R;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.OnIndexChangedListener;
import com.pelmebex.core.view.SegmentLayout;
import com.pelmebex.rank.PredictionCatalog;
import com.pelmebex.rank.PredictionNumberAdapter;
import com.pelmebex.rank.model.BetRecord;
import com.pelmebex.rank.model.RankItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预测推荐: the server's recommended numbers of the app's lottery for the coming issue, one segment
 * per strategy category (v1/predict/{key}/nums), under the score of its past recommendations.
 */
public class PredictionFragment extends BaseFragment implements ResponseCallback, OnIndexChangedListener {

    private String key;
    private TextView scoreView;
    private PredictionNumberAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prediction_recommend, container, false);
        // The lottery comes from the app-wide type, not from arguments.
        key = LotteryTypes.getCode(AppInfo.lotteryType);
        initTitleBar(view, LotteryTypes.getName(key) + "预测推荐");
        scoreView = (TextView) view.findViewById(R.id.predict_score);
        adapter = new PredictionNumberAdapter();
        ((ListView) view.findViewById(R.id.predict_list)).setAdapter(adapter);
        SegmentLayout segments = (SegmentLayout) view.findViewById(R.id.predict_segments);
        // Registered before setSelectSome(0) below; list loads are started only from
        // onIndexChanged.
        segments.setSegmentSelectionListener(this);
        ArrayList categories = PredictionCatalog.getSortedCategories(key);
        for (int i = 0; i < categories.size(); i++) {
            segments.addSegment(getActivity(), ((RankItem) categories.get(i)).name);
        }
        ApiClient.getInstance().loadPredictScore(0, this, key);
        segments.setSelectSome(0);
        return view;
    }

    @Override
    public void onIndexChanged(int index) {
        showLoading();
        // The index follows the segment order, which was built from the same sorted list, so both
        // calls must return the same order for the same key.
        RankItem category = (RankItem) PredictionCatalog.getSortedCategories(key).get(index);
        // The category id must be a numeric string because it is parsed as an int here.
        ApiClient.getInstance().loadPredictNums(1, this, "", key, Integer.parseInt(category.id), "", false);
    }

    @Override
    public void onSuccess(int requestCode, Object data) throws JSONException {
        JSONObject json = (JSONObject) data;
        // The score response only sets the header line; no loading state was started for it.
        if (requestCode == 0) {
            scoreView.setText("第" + json.getString("issue") + "期推荐  " + json.getString("score"));
            return;
        }
        hideLoading();
        ArrayList<BetRecord> records = new ArrayList<BetRecord>();
        // Required fields use get*, which throw JSONException out of this method when absent;
        // predict and hits use opt* and become "" when missing.
        JSONArray list = json.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            BetRecord record = new BetRecord();
            record.strategy = PredictionCatalog.getStrategy(key, o.getString("category"));
            record.issue = o.getString("issue");
            record.predictedNumbers = o.optString("predict");
            record.hitNumbers = o.optString("hits");
            records.add(record);
        }
        // The new list replaces the adapter's previous items.
        adapter.setItems(records);
    }
}
