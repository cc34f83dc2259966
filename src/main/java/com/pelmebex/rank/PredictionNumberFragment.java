/*
 * Shows one issue's predicted numbers for an expert, loading them through onLayoutChanged and,
 * while they are locked, offering payment choices in a dialog. Response type 3 is the first load,
 * and type 5 a reload after payment that repeats every 2000 ms until the numbers unlock. Types 4,
 * 8 and 10 start Alipay, a bank card web page and the wallet; 6 and 7 are coupon and lucky coin
 * purchases; 9 fills in a missing expert name and icon. When the bank card page returns with
 * RESULT_OK the polling reload starts, and any other result gives a plain reload.
 */
package com.pelmebex.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.common.lottery.InviteFragment2;
import com.pelmebex.common.lottery.MyPlansFragment;
import com.pelmebex.common.lottery.RechargeFragment;
import com.pelmebex.common.lottery.SimpleWebViewFragment;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.view.MessageDialog;
import com.pelmebex.rank.model.OrderInfo;

import app.navigation.router.ActivityRouter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictionNumberFragment extends PredictionBaseFragment {
    private ListView listView = null;
    private PredictionNumberAdapter adapter = null;
    /**
     * Last OrderInfo from a type 3 or 5 response; the dialog's buttons read couponCount and
     * luckyCoinEnough from it when they are clicked.
     */
    OrderInfo predictionInfo = null;
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.prediction_number, container, false);
        initTitleBar(this.rootView, "预测号码");
        TextView shareButton = (TextView) this.rootView.findViewById(R.id.btn_Head);
        shareButton.setBackgroundResource(R.drawable.share_button);
        shareButton.setText("分享");
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.INVISIBLE);
        // Without loaded lottery defaults the activity is finished and no view is returned.
        if (LotteryConfig.defaults == null) {
            getActivity().finish();
            return null;
        } else {
            bindUserInfo();
            this.predictionButton = (TextView) this.rootView.findViewById(R.id.tvPredictionButton);
            this.predictionButton.setText("查看总战绩");
            this.predictionButton.setOnClickListener(this);
            String msgTitle = this.issueNumber + " 期预测号码";
            AppUtils.setText(this.rootView.findViewById(R.id.tv_TeamName), msgTitle);
            ListView listView = (ListView) this.rootView.findViewById(R.id.lv);
            this.adapter = new PredictionNumberAdapter();
            listView.setAdapter(this.adapter);
            // The first load uses request type 3 with no delay.
            onLayoutChanged(3, 0);
            EventLogger.logEventSimple("PREDICTION_NUMS", getActivity());
            // The expert's name and icon are fetched only when none was passed in; the answer
            // comes back as type 9.
            if (TextUtils.isEmpty(this.expertName)) {
                ApiClient.getInstance().loadUserInfo(9, this, this.sourceId);
            }
            return this.rootView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // -1 is Activity.RESULT_OK, returned after the bank card web page started from case 8.
            case -1:
                onLayoutChanged(5, 0);
                return;
            default:
                onLayoutChanged(3, 0);
        }
    }

    /**
     * Loads the prediction data for the given request type after the given delay.
     */
    @Override
    protected void onLayoutChanged(final int type, int delay) {
        super.onLayoutChanged(type, delay);
        showLoading();
        // The delayed load runs on the looper of the calling thread, so the request starts from
        // there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the game's catalog is missing, the lottery config is reloaded and looked up
                // again; its strategies are sent with the request.
                PredictionCatalog pc = (PredictionCatalog) LotteryConfig.defaults.get(gameType);
                if (pc == null) {
                    LotteryConfig.loadLotteries(getActivity());
                }
                PredictionCatalog pcf = (PredictionCatalog) LotteryConfig.defaults.get(gameType);
                ApiClient.getInstance().loadIssuePrediction(type, PredictionNumberFragment.this,
                        pcf.strategies, gameType,
                        sourceId, issueNumber);
            }
        }, delay);
    }

    protected void payByAlipay() {
        showLoading();
        // Each payment uses its own request code, handled in onSuccess: 4 Alipay, 10 wallet, 8 bank
        // card, 6 coupon, 7 lucky coin.
        ApiClient.getInstance().donateDefault(4, this, this.sourceId, this.gameType, this.issueNumber, this.strategyId);
    }

    protected void payByWallet() {
        showLoading();
        ApiClient.getInstance().donateDefault(10, this, this.sourceId, this.gameType, this.issueNumber, this.strategyId);
    }

    /**
     * 银行卡支付
     */
    protected void payByBankCard() {
        showLoading();
        // The bank card order carries the device's address and the "yeepay" channel. Its response (case
        // 8) is a page address opened in a web view.
        ApiClient.getInstance().rankPay(8, this, this.sourceId, this.gameType, this.issueNumber, "yeepay",
                AppUtils.getClientInfo(this.getActivity(), false), this.strategyId);
    }

    protected void payByCoupon() {
        showLoading();
        ApiClient.getInstance().usePromotion(6, this, this.sourceId, this.gameType, this.issueNumber, this.strategyId);
    }

    protected void payByLuckyCoin() {
        showLoading();
        ApiClient.getInstance().payRankWithCaibi(7, this, this.sourceId, this.gameType, this.issueNumber, this.strategyId);
    }

    @Override
    public void onSuccess(int dataType, Object obj) throws JSONException {
        switch (dataType) {
            default:
                return;
            // Unlocked numbers go straight to the list; otherwise a dialog offers five ways to
            // pay.
            case 3: {
                hideLoading();
                this.predictionInfo = (OrderInfo) obj;
                if (this.predictionInfo.unlocked) {
                    this.adapter.setItems(this.predictionInfo.numbers);
                    return;
                }
                // Button 1 pays through Alipay and button 2 through the wallet; both get the same
                // price label.
                final MessageDialog dialog = MessageDialog.show(getActivity(), "查看预测号码", "查看【" + this.expertName + "】 第" + this.issueNumber + " 期全部11个类别的预测号码。");
                dialog.setButton2(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payByWallet();
                        dialog.dismiss();
                    }
                }, "支付" + this.predictionInfo.price + "元进行查看");
                dialog.setButton1(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payByAlipay();
                        dialog.dismiss();
                    }
                }, "支付" + this.predictionInfo.price + "元进行查看");
                dialog.setButton3(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        payByBankCard();
                        dialog.dismiss();
                    }
                }, "银行卡支付" + this.predictionInfo.price + "元查看");
                // Uses a coupon when the user has one, otherwise opens the invite page; the label
                // follows the same test.
                dialog.setButton4(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (predictionInfo.couponCount > 0) {
                            payByCoupon();
                        } else {
                            ActivityRouter.start(getActivity(), InviteFragment2.class, null);
                        }
                    }
                }, this.predictionInfo.couponCount > 0 ? "使用1张优惠券进行查看" : "邀请好友(免费查看)");
                // Pays with lucky coins when there are enough, otherwise opens the recharge page.
                dialog.setButton5(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (predictionInfo.luckyCoinEnough) {
                            payByLuckyCoin();
                        } else {
                            ActivityRouter.start(getActivity(), RechargeFragment.class, null);
                        }
                    }
                }, this.predictionInfo.luckyCoinEnough ? "使用" + this.predictionInfo.price + "旺彩币查看" : "使用旺彩币购买有优惠!\n(旺彩币不足,点击购买)");
                // Closing the dialog opens the user's plans page.
                dialog.setCloseButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityRouter.start(getActivity(), MyPlansFragment.class, null);
                    }
                }, 0);
                EventLogger.logEventWithParams("PREDICTION_ORDER", "click", "支付命令", getActivity());
                return;
            }

            case 4:
                hideLoading();
                try {
                    JSONObject jobj = (JSONObject) obj;
                    // An empty "data" field shows a toast and leaves the page instead of starting
                    // a payment.
                    final String data = jobj.optString("data", "");
                    if (TextUtils.isEmpty(data)) {
                        Toast.makeText(getActivity(), "未成功获取数据", Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                        return;
                    }
                    // The blocking payment call runs on a worker thread, and its result goes to
                    // paymentHandler with what = 1.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String tn = new com.alipay.sdk.app.PayTask(getActivity()).pay(data);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = tn;
                            paymentHandler.sendMessage(msg);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case 5:
                hideLoading();
                this.predictionInfo = (OrderInfo) obj;
                if (this.predictionInfo.unlocked) {
                    this.adapter.setItems(this.predictionInfo.numbers);
                    return;
                }
                // Keeps re-requesting every 2000 ms while the response stays locked. An unlocked
                // response, or the page having left its activity, ends the loop.
                if (isAdded()) {
                    onLayoutChanged(5, 2000);
                }
                return;

            case 6:
                handlePurchaseResult(obj);
                return;

            case 7:
                handlePurchaseResult(obj);
                return;

            case 8:
                try {
                    JSONObject jobj = (JSONObject) obj;
                    String srcTxt = jobj.optString("data", "");
                    if (TextUtils.isEmpty(srcTxt)) {
                        Toast.makeText(getActivity(), "未成功获取数据", Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                        return;
                    }
                    // Opens the payment page for a result with request code 0; what it returns
                    // arrives in onActivityResult.
                    ActivityRouter.startForResult(getActivity(), 0,
                            SimpleWebViewFragment.newInstance(srcTxt, "银行卡/信用卡支付", true, true, true, true));
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;

            case 9:
                // A null response leaves the page as it is.
                JSONObject jb = (JSONObject) obj;
                if (jb != null) {
                    // A missing "data" array throws JSONException, which onSuccess passes to its
                    // caller.
                    JSONArray users = jb.getJSONArray("data");
                    if (users != null && users.length() > 0) {
                        JSONObject jobj = users.getJSONObject(0);

                        // The icon and the name are each filled in only when the page has none yet
                        // and the response has a value.
                        final String icon = jobj.optString("icon", "");
                        if (TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(icon)) {
                            this.iconUrl = icon;
                            ((NetworkImageView) this.rootView.findViewById(R.id.nImg_Head)).setImageUrl(this.iconUrl);
                        }

                        final String uName = jobj.optString("name", "");
                        if (TextUtils.isEmpty(this.expertName) && !TextUtils.isEmpty(uName)) {
                            this.expertName = uName;
                            AppUtils.setText(this.rootView.findViewById(R.id.tv_Name), this.expertName);
                        }
                    }
                }
                return;

            case 10:
                hideLoading();
                try {
                    // An empty "data" field shows a toast and goes back.
                    if (TextUtils.isEmpty(((JSONObject) obj).optString("data", ""))) {
                        Toast.makeText(getActivity(), "未成功获取数据", Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    /**
     * Handles the coupon and lucky coin responses: status "0" shows a success toast and starts the
     * polling reload after 2000 ms; any other status, including a missing one read as "1", shows a
     * failure toast and finishes the activity.
     */
    private void handlePurchaseResult(Object obj)
    {
        hideLoading();
        if (((JSONObject) obj).optString("status", "1").equals("0")) {
            Toast.makeText(getActivity(), "已成功购买预测号码", Toast.LENGTH_SHORT).show();
            onLayoutChanged(5, 2000);
            return;
        } else {
            Toast.makeText(getActivity(), "未成功购买, 请稍后重试", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
    }

    @Override
    public void onFailure(Object obj) {
        super.onFailure(obj);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPredictionButton:
                // Opens the record page with the same state; that page links back to this one in
                // the same way.
                PredictionBaseFragment.startPage(MasterRecordFragment.class, getActivity(), this.gameType, this.issueNumber, this.sourceId, this.isFree, this.isReady, this.expertName, String.valueOf(this.viewCount), this.iconUrl, this.strategyId);
                break;
        }
    }
}
