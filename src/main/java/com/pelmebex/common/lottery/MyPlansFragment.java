/*
 * Shows the user's plans and starts new purchases. onResume requests the plan list with code 0.
 * onSuccess then hides loading, parses the data array into PlanInfo objects and inflates one row
 * per plan into planList; most rows show a field only when its value is positive or non-empty. The
 * pay methods call buyRankTaocan with codes 2, 4 or 3 through the same callback. Code 2 hands the
 * returned order string to AlipayPayTask on a new thread, code 3 opens the returned URL in a web
 * page screen, and an empty answer shows a toast and leaves the screen. showPay offers the three
 * payment choices for one plan level.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.DateUtils;
import com.pelmebex.core.model.PlanInfo;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.core.view.MessageDialog;
import app.navigation.router.ActivityIntent;

import java.util.ArrayList;

import app.navigation.router.ActivityRouter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's plans and starts purchases. Every API result comes back through onSuccess, told
 * apart by apiCode.
 */
public class MyPlansFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {
    private LinearLayout planList;

    private TextView emptyView;

    /**
     * Replaced on every code 0 result. Its entries are cast to PlanInfo when rows are built.
     */
    ArrayList plans = new ArrayList();
    /**
     * Created once per fragment instance and bound to this fragment.
     */
    protected Handler handler = new AlipayResultHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_plans, container, false);
        initTitleBar(contentView, "我的套餐");

        this.planList = (LinearLayout) contentView.findViewById(R.id.plan_list);
        this.emptyView = (TextView) contentView.findViewById(R.id.plan_empty);

        EventLogger.logEventSimple("PAGE_PLANS", getActivity());

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is fetched again, with the loading indicator, every time the fragment resumes.
        loadPlans(true);
    }

    private void loadPlans(boolean showLoading) {
        if (showLoading)
            showLoading();

        // Request code 0. Its result is handled by case 0 in onSuccess.
        ApiClient.getInstance().loadTaocanProducts(0, this);
    }

    /**
     * Sends the same code 0 request without showing the loading indicator. onSuccess still calls
     * hideLoading.
     */
    final void refresh() {
        loadPlans(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {

        }
    }

    private void showLoadError() {
        MessageDialog2 dialog = MessageDialog2.showDialog(getActivity(), "出错了", "未成功获取数据, 请稍后重试", "确定", true);
        // The dismiss listener is given this fragment, so dismissing the error dialog reports back
        // here.
        dialog.setOnDismissListener(new RechargeDismissListener(this));
    }

    @Override
    public void onSuccess(int apiCode, Object returnValues) {
        // Loading is hidden before the switch, so every result hides it, including codes that
        // match no case.
        hideLoading();

        // The code from payWithWechat is 4, which has no case here, so for that request this
        // method only hides loading.
        switch (apiCode) {
            case 0:
                try {
                    // A failed cast or a missing "data" array throws into the catch, which shows
                    // the error dialog. Rows added before the failure stay in planList.
                    JSONObject response = (JSONObject) returnValues;

                    JSONArray array = response.getJSONArray("data");

                    this.plans = PlanInfo.parseList(array);

                    // The empty text is visible only when the parsed list has no plans.
                    int visibility = this.plans.size() > 0 ? View.GONE : View.VISIBLE;
                    AppUtils.setVisibility(visibility, this.emptyView);

                    LayoutInflater inflater = LayoutInflater.from(getActivity());

                    // Old rows are removed before new ones are added, so repeated loads do not
                    // stack duplicate rows.
                    this.planList.removeAllViews();

                    for (int i = 0; i < this.plans.size(); i++) {
                        final PlanInfo plan = (PlanInfo) this.plans.get(i);

                        final RelativeLayout planLayout = (RelativeLayout) inflater.inflate(R.layout.layout_my_plan, null);

                        if (!TextUtils.isEmpty(plan.imageUrl)) {
                            NetworkImageView imageView = (NetworkImageView) planLayout.findViewById(R.id.plan_icon);
                            imageView.setImageUrl(plan.imageUrl);
                        }

                        AppUtils.setChildVisibility(planLayout, R.id.plan_title, View.VISIBLE);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_title),
                                "套餐：" + plan.name);

                        // The text is set even when the view is hidden. Each optional field below
                        // follows this pattern.
                        visibility = TextUtils.isEmpty(plan.lotteryType) ? View.GONE : View.VISIBLE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_lottery_type, visibility);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_lottery_type),
                                "彩种：" + LotteryTypes.getName(plan.lotteryType));

                        AppUtils.setChildVisibility(planLayout, R.id.plan_original_price, View.VISIBLE);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_original_price),
                                "原价：" + plan.originalPrice + "元");

                        AppUtils.setChildVisibility(planLayout, R.id.plan_price, View.VISIBLE);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_price),
                                "现价：" + plan.price + "元");

                        visibility = plan.days > 0 ? View.VISIBLE : View.GONE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_days, visibility);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_days),
                                "订购天数：" + plan.days + "天");

                        // Times arrive in seconds and are multiplied by 1000 to get milliseconds.
                        // For example, startTime 86400 becomes 86,400,000 ms.
                        visibility = plan.startTime > 0L ? View.VISIBLE : View.GONE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_start_time, visibility);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_start_time),
                                "开始时间：" + DateUtils.formatDate(plan.startTime * 1000L));

                        visibility = plan.endTime > 0L ? View.VISIBLE : View.GONE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_end_time, visibility);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_end_time),
                                "结束时间：" + DateUtils.formatDate(plan.endTime * 1000L));

                        // remaining time is only shown while the plan is active
                        long current = System.currentTimeMillis();
                        // Both comparisons are strict, so at exactly the start or end time the
                        // remaining-time row is hidden. Example: start 100 s, end 200 s and now
                        // 150,000 ms give a remaining 50,000 ms.
                        if ((current > plan.startTime * 1000L) && (current < plan.endTime * 1000L)) {
                            AppUtils.setText(planLayout.findViewById(R.id.plan_time_remain),
                                    "剩余时间：" + DateUtils.formatDuration(plan.endTime * 1000L - current));

                            // Inside this branch start is below end, so this check yields VISIBLE.
                            visibility = plan.endTime - plan.startTime > 0L ? View.VISIBLE : View.GONE;
                            AppUtils.setChildVisibility(planLayout, R.id.plan_time_remain, visibility);
                        } else {
                            AppUtils.setChildVisibility(planLayout, R.id.plan_time_remain, View.GONE);
                        }

                        visibility = plan.buyCount > 0 ? View.VISIBLE : View.GONE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_buy_count, visibility);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_buy_count),
                                "订购次数：" + plan.buyCount + "次");

                        visibility = plan.remainCount > 0 ? View.VISIBLE : View.GONE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_count_remain, visibility);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_count_remain),
                                "剩余次数：" + plan.remainCount + "次");

                        visibility = plan.periodCount > 0 ? View.VISIBLE : View.GONE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_period_count, visibility);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_period_count),
                                "订购期数：" + plan.periodCount + "期");

                        visibility = plan.remainPeriods > 0 ? View.VISIBLE : View.GONE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_period_remain, visibility);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_period_remain),
                                "剩余期数：" + plan.remainPeriods + "期");

                        visibility = !TextUtils.isEmpty(plan.master) ? View.VISIBLE : View.GONE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_master, visibility);
                        AppUtils.setText(planLayout.findViewById(R.id.plan_master),
                                "订购的大师：" + plan.master);

                        // showDetails is only ever set to true here and never cleared. A plan with
                        // a start time, remaining count, remaining periods or master shows
                        // details.
                        if ((plan.startTime > 0L) || (plan.remainCount > 0) ||
                                (plan.remainPeriods > 0) || (!TextUtils.isEmpty(plan.master))) {
                            plan.showDetails = true;
                        }

                        visibility = plan.showDetails ? View.VISIBLE : View.GONE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_details, visibility);

                        // The buy button is the inverse of the details block, so each row shows
                        // exactly one of them.
                        visibility = plan.showDetails ? View.GONE : View.VISIBLE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_buy, visibility);
                        // The buy listener gets this plan, so a tap acts on the plan of its own
                        // row.
                        AppUtils.setClickListener(planLayout, new ProtocolItemListener(this, plan),
                                new int[]{R.id.plan_buy});

                        visibility = TextUtils.isEmpty(plan.link) ? View.GONE : View.VISIBLE;
                        AppUtils.setChildVisibility(planLayout, R.id.plan_link, visibility);
                        AppUtils.setClickListener(planLayout, new ProtocolLinkListener(this, plan),
                                new int[]{R.id.plan_link});

                        this.planList.addView(planLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                }
                break;
            case 2:
                try {
                    JSONObject response = (JSONObject) returnValues;

                    // A missing or empty "data" value falls back to "", which takes the toast
                    // path.
                    String orderString = response.optString("data", "");
                    if (TextUtils.isEmpty(orderString)) {
                        Toast.makeText(getActivity(), "未成功获取数据", Toast.LENGTH_SHORT).show();
                        // With no order string the user is sent back from this screen.
                        getActivity().onBackPressed();

                    } else {
                        Runnable payRunnable = new AlipayPayTask(this, orderString);
                        // The payment task runs on its own thread, off the UI thread that
                        // delivered this callback.
                        new Thread(payRunnable).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject response = (JSONObject) returnValues;

                    String url = response.optString("data", "");
                    if (TextUtils.isEmpty(url)) {
                        Toast.makeText(getActivity(), "未成功获取数据", Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    } else {
                        // Opens the returned URL with a bank card / credit card purchase title and
                        // four flags set to true.
                        ActivityIntent params = WebViewFragment.newInstance(url, "银行卡/信用卡购买", true, true, true, true);
                        ActivityRouter.start(getActivity(), params);
                    }
                } catch (Exception e) {
                    // Failures here are only printed. Loading was already hidden, and the user
                    // stays on the list.
                    e.printStackTrace();
                }
                break;
        }
    }

    void payWithAlipay(int planLevel) {
        showLoading();

        // Request code 2 with the plan level as a decimal string, for example 3 becomes "3". The
        // last two arguments are empty strings.
        ApiClient.getInstance().buyRankTaocan(2, Integer.toString(planLevel), "", "", this);
    }

    void payWithWechat(int planLevel) {
        showLoading();

        // Request code 4. Its result matches no case in onSuccess.
        ApiClient.getInstance().buyRankTaocan(4, Integer.toString(planLevel), "", "", this);
    }

    protected void payWithYeepay(int planLevel) {
        showLoading();

        // Request code 3. Unlike the other two payment requests, it sends "yeepay" and the client
        // info string.
        ApiClient.getInstance().buyRankTaocan(3, Integer.toString(planLevel), "yeepay", AppUtils.getClientInfo(getActivity(), false), this);
    }

    void showPay(String planName, int planLevel) {
        // The plan name is the dialog message. Each choice listener below gets the plan level and
        // this dialog.
        MessageDialog dialog = MessageDialog.show(getActivity(), "购买优惠套餐", planName);

        dialog.setButton1(new AlipayChoiceListener(this, planLevel, dialog), "使用支付宝进行购买");
        dialog.setButton2(new WechatChoiceListener(this, planLevel, dialog), "使用微信进行购买");
        dialog.setButton3(new YeepayChoiceListener(this, planLevel, dialog), "使用银行卡进行购买");
        // Only the three payment buttons stay visible.
        dialog.hideButton4();
        dialog.hideButton5();
    }
}
