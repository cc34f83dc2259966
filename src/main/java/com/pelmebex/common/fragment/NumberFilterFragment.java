/*
 * Generates filtered random bets for 双色球 or 大乐透. The filter code in the arguments fixes the number
 * ranges and counts; the view is built from two ball grids and two count selectors, and the latest
 * issue is fetched for labelling. A run click draws candidates from the pools and keeps those
 * whose odd and big counts match the selected values, storing them in bets. A save click writes
 * each stored bet, with the issue and the current filters, to the database. The bet amount comes
 * from a preference and is read again whenever the amount popup closes.
 */
package com.pelmebex.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.navigation.router.ActivityIntent;

import com.pelmebex.common.R;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.database.LotteryDatabase;
import com.pelmebex.core.model.LotteryRecord;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.core.view.SelectionAmountPopup;
import com.pelmebex.core.view.SelectionGroupView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 选号过滤: random bets for the next issue of 双色球 or 大乐透, drawn from the chosen front and back
 * numbers (all when none is chosen) and kept only when their odd and big counts are among the
 * chosen ones; the bets can be saved to the number library.
 */
public class NumberFilterFragment extends BaseFragment implements View.OnClickListener, ResponseCallback,
        PopupWindow.OnDismissListener {

    private String key;
    /**
     * Range and count per draw: 大乐透 uses 35/5 front and 12/2 back; any other key uses 33/6 and
     * 16/1.
     */
    private int frontMax, frontCount, backMax, backCount;
    /**
     * Issue of the bets; it stays "" until loadLatestIssue answers, and saved records carry
     * whatever value it holds.
     */
    private String issue = "";
    private NumsView frontView, backView;
    private SelectionGroupView oddGroup, bigGroup;
    private TextView issueView, amountView, resultView;
    private SelectionAmountPopup amountPopup;
    /**
     * Bets from the latest run, each "front,...+back,..."; run clears and refills it, and save
     * writes it.
     */
    private ArrayList<String> bets = new ArrayList<String>();

    public static ActivityIntent createSpec(Context context, String filterCode, boolean actionBar, boolean closeButton) {
        Bundle args = new Bundle();
        args.putString("filtercode", filterCode);
        return new ActivityIntent(NumberFilterFragment.class, args).setTitle("选号过滤").setActionBar(actionBar)
                .setCloseButton(closeButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        key = getArguments().getString("filtercode");
        // Any code other than "daletou" is treated as 双色球.
        boolean daletou = "daletou".equals(key);
        frontMax = daletou ? 35 : 33;
        frontCount = daletou ? 5 : 6;
        backMax = daletou ? 12 : 16;
        backCount = daletou ? 2 : 1;
        View root = inflater.inflate(R.layout.fragment_number_filter, container, false);
        LinearLayout content = (LinearLayout) root.findViewById(R.id.filter_content);
        issueView = (TextView) root.findViewById(R.id.filter_issue);
        amountView = (TextView) root.findViewById(R.id.filter_amount);
        resultView = (TextView) root.findViewById(R.id.filter_result);
        frontView = numbers(content, daletou ? "前区" : "红球", frontMax, true);
        backView = numbers(content, daletou ? "后区" : "蓝球", backMax, false);
        oddGroup = counts(content, "奇数个数");
        bigGroup = counts(content, "大号个数");
        AppUtils.setClickListener(root, this, new int[] {R.id.filter_amount, R.id.filter_run, R.id.filter_save});
        // Defaults to 5 when no preference is stored; showAmount also puts the amount on the
        // label's tag, which the run button reads.
        showAmount(PreferenceHelper.getInstance().getInt("key_selection_amount", 5));
        ApiClient.getInstance().loadLatestIssue(0, this, key, 1);
        return root;
    }

    private NumsView numbers(LinearLayout content, String title, int max, boolean primary) {
        NumsView view = NumsView.create(getActivity());
        view.setGrid(7, DisplayUtil.dpToPx(getActivity(), 4F), 0, 1.4F);
        // Balls are numbered from 1 to max.
        view.setRange(1, max, primary, true);
        view.setTitle(title, "不选为全部号码", 0, null);
        content.addView(view);
        return view;
    }

    private SelectionGroupView counts(LinearLayout content, String title) {
        // Options are 不限 plus every count from 0 to frontCount, so frontCount + 2 entries; for 双色球
        // that is 不限,0..6, eight items. Both selectors are sized by the front count because run
        // counts only front numbers.
        String[] items = new String[frontCount + 2];
        String[] values = new String[frontCount + 2];
        items[0] = "不限";
        // An empty value stands for no limit; allowed() starts at index 1 and skips this entry.
        values[0] = "";
        for (int i = 0; i <= frontCount; i++) {
            items[i + 1] = String.valueOf(i);
            values[i + 1] = String.valueOf(i);
        }
        SelectionGroupView group = SelectionGroupView.create(getActivity(), title, 4, 0, false, true, items, values);
        content.addView(group);
        return group;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        issue = ((JSONObject) data).optString("issue");
        issueView.setText("第" + issue + "期");
    }

    private void showAmount(int amount) {
        amountView.setText("机选" + amount + "注");
        // The tag is what run reads, so text and tag change together in this one place.
        amountView.setTag(amount);
    }

    @Override
    public void onDismiss() {
        // Read again after the popup closes so the label and tag follow whatever amount is now
        // stored.
        showAmount(PreferenceHelper.getInstance().getInt("key_selection_amount", 5));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_amount) {
            // A new popup is built on each click, and this fragment listens for its dismissal.
            amountPopup = new SelectionAmountPopup(LayoutInflater.from(getActivity()).inflate(R.layout.popup_selection_amount, null),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            amountPopup.setOnDismissListener(this);
            amountPopup.showAsDropDown(v, 0, 0);
        } else if (v.getId() == R.id.filter_run) {
            // The tag was set by showAmount in onCreateView, before any click can arrive.
            run((Integer) amountView.getTag());
        } else if (bets.isEmpty()) {
            AppUtils.showToast("请先机选号码", getActivity());
        } else {
            // One database instance serves all inserts and is closed after the loop.
            LotteryDatabase db = new LotteryDatabase(getActivity());
            for (String bet : bets) {
                LotteryRecord record = new LotteryRecord(key, issue, LotteryRecord.TYPE_FILTER, bet);
                record.other = "选号过滤";
                // Filters as selected at save time, e.g. "奇数个数:2,3;大号个数:" when no big-number limit
                // is chosen.
                record.filters = "奇数个数:" + allowed(oddGroup) + ";大号个数:" + allowed(bigGroup);
                db.insertRecord(LotteryDatabase.getTableName(), record);
            }
            db.close();
            AppUtils.showToast("已保存" + bets.size() + "注到号码库", getActivity());
        }
    }

    /** Draws amount different bets that pass the filters, trying at most 1000 times per bet. */
    void run(int amount) {
        bets.clear();
        ArrayList<String> front = pool(frontView), back = pool(backView);
        String odd = allowed(oddGroup), big = allowed(bigGroup);
        // Stops when amount bets exist, after amount*1000 tries, or at once when a pool holds
        // fewer numbers than a bet needs, e.g. only four red balls selected for 双色球; fewer than
        // amount bets can result.
        for (int tries = 0; bets.size() < amount && tries < amount * 1000 && front.size() >= frontCount
                && back.size() >= backCount; tries++) {
            ArrayList<String> picks = pick(front, frontCount);
            int odds = 0, bigs = 0;
            for (String n : picks) {
                // Each odd number adds n % 2 = 1 to the odd count.
                odds += Integer.parseInt(n) % 2;
                // Big means above half the range by integer division: for 双色球 33/2 = 16, so 17..33
                // are big; for 大乐透 35/2 = 17, so 18..35.
                bigs += Integer.parseInt(n) > frontMax / 2 ? 1 : 0;
            }
            // Back numbers are drawn only for the bet string; no filter applies to them.
            String bet = TextUtils.join(",", picks) + "+" + TextUtils.join(",", pick(back, backCount));
            // Wrapping in commas matches whole entries only, e.g. odds 2 is found in ",2,3," as
            // ",2,"; an empty filter accepts any count, and a bet already in the list is skipped.
            if ((odd.length() == 0 || ("," + odd + ",").contains("," + odds + ","))
                    && (big.length() == 0 || ("," + big + ",").contains("," + bigs + ",")) && !bets.contains(bet)) {
                bets.add(bet);
            }
        }
        // Bets are listed one per line, or a no-match message when none passed.
        resultView.setText(bets.isEmpty() ? "没有符合条件的号码" : TextUtils.join("\n", bets));
    }

    private ArrayList<String> pool(NumsView view) {
        ArrayList<String> all = new ArrayList<String>(), chosen = new ArrayList<String>();
        for (NumberBall ball : view.getSubItems()) {
            all.add(ball.getText().toString());
            if (ball.isSelected()) {
                chosen.add(ball.getText().toString());
            }
        }
        // With no ball selected the whole range is used; otherwise only the selected balls.
        return chosen.isEmpty() ? all : chosen;
    }

    private static ArrayList<String> pick(ArrayList<String> pool, int count) {
        // Shuffles a copy so the pool's order is untouched, then takes the first count items;
        // count must not exceed the pool size, which run checks first.
        ArrayList<String> copy = new ArrayList<String>(pool);
        Collections.shuffle(copy);
        ArrayList<String> picks = new ArrayList<String>(copy.subList(0, count));
        // Sorting makes the same set always yield the same string, which the duplicate check in
        // run relies on; the order is by string, so "10" comes before "2".
        Collections.sort(picks);
        return picks;
    }

    /** The chosen counts joined by ",", "" for 不限. */
    private static String allowed(SelectionGroupView group) {
        String values = "";
        // Starts at 1 to skip 不限; e.g. selections 2 and 3 give "2,3", and no selection gives "".
        for (int i = 1; i < group.getSubItems().size(); i++) {
            if (group.getParamView(i).isSelected()) {
                values += (values.length() > 0 ? "," : "") + group.getParamView(i).value;
            }
        }
        return values;
    }
}
