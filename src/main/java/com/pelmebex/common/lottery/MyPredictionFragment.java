/*
 * Shows the signed-in user's predictions for the lottery key passed in the arguments, as a plain
 * list of text lines. onCreateView builds the page and starts one request. onSuccess turns each
 * returned BetRecord into one line, fills the list and shows the empty message only when there are
 * no records.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.rank.model.BetRecord;

import java.util.ArrayList;

/**
 * The signed-in user's own published predictions in one lottery, newest issue first, with the
 * numbers they hit.
 */
public class MyPredictionFragment extends BaseFragment implements ResponseCallback {
    private TextView emptyView;
    private ListView listView;

    /** The arguments for the app's own lottery. */
    public static Bundle buildArgs() {
        Bundle args = new Bundle();
        // The key is the lower-case enum name, so SHUANGSEQIU gives "shuangseqiu"; onCreateView
        // reads it back under the same "lotterykey" name.
        args.putString("lotterykey", LotteryTypes.getCode(AppInfo.lotteryType));
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_page, container, false);
        initTitleBar(view, "我的预测");
        emptyView = (TextView) view.findViewById(R.id.page_text);
        listView = new ListView(getActivity());
        ((ViewGroup) view.findViewById(R.id.page_container)).addView(listView);
        showLoading();
        // Request code 0 with offset 0 and size 30 asks for up to 30 records; the answer arrives
        // in onSuccess.
        ApiClient.getInstance().loadMyPredictions(0, this, getArguments().getString("lotterykey"), 0, 30);
        return view;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        hideLoading();
        ArrayList records = (ArrayList) data;
        ArrayList<String> lines = new ArrayList<String>();
        for (Object o : records) {
            BetRecord r = (BetRecord) o;
            // The line is issue, strategy name (blank without a strategy) and predicted numbers; a
            // second "命中" line is added only when hitNumbers is non-empty.
            lines.add("第" + r.issue + "期 " + (r.strategy == null ? "" : r.strategy.name) + "：" + r.predictedNumbers
                    + (r.hitNumbers == null || r.hitNumbers.length() == 0 ? "" : "\n命中：" + r.hitNumbers));
        }
        // The text is cleared when there are lines, so the empty message never sits over a filled
        // list.
        emptyView.setText(lines.isEmpty() ? "还没有发布过预测" : "");
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
    }
}
