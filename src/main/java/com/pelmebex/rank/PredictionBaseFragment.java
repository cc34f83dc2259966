/*
 * Base page for the expert prediction screens. startPage packs the page arguments into an intent
 * under the KEY_ constants, and onCreateView reads them back into protected fields that subclasses
 * use to bind views. bindUserInfo and bindIssueInfo render those fields into the shared layout,
 * and the default failure callback closes the page. paymentHandler receives payment results on the
 * thread that built the fragment.
 */
package com.pelmebex.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.core.api.ApiException;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.rank.model.DetailInfo;
import com.pelmebex.rank.model.ReportData;

import app.navigation.router.ActivityRouter;
import app.navigation.router.ActivityIntent;

import org.json.JSONException;

public class PredictionBaseFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {

    protected String gameType;
    protected String sourceId;
    protected String strategyId;
    protected String iconUrl;
    protected String viewCount;

    /**
     * Needs rootView inflated first. The round expert icon shows the g_fback drawable while
     * loading and on error, and an empty name falls back to a placeholder label.
     */
    protected void bindUserInfo() {
        NetworkImageView expertIcon = (NetworkImageView) rootView.findViewById(R.id.ereal_expert_icon);
        expertIcon.setImageResource(R.drawable.g_fback);
        expertIcon.setErrorImageResId(R.drawable.g_fback);
        expertIcon.setDefaultImageResId(R.drawable.g_fback);
        expertIcon.setImageUrl(iconUrl);
        expertIcon.setNeedToCircle(true);

        // The VIP badge shows only for paid experts.
        rootView.findViewById(R.id.vip_badge_mark).setVisibility(isFree ? View.GONE : View.VISIBLE);

        AppUtils.setText(rootView.findViewById(R.id.ereal_expert_name),
                TextUtils.isEmpty(expertName) ? "(无名大神)" : expertName);
        AppUtils.setText(rootView.findViewById(R.id.ereal_text_viewcount), viewCount + "次查看");
    }

    // Hook for subclasses; does nothing here.
    protected void onLayoutChanged(int fromPagePosition, int toPagePosition) {
    }

    /**
     * Used as the message code for every payment result, not just successful ones.
     */
    protected static final int PAYMENT_SUCCESS = 1;

    protected View rootView;
    protected String issueNumber = "";
    protected boolean isFree = true;
    protected boolean isReady = false;

    protected TextView predictionButton;

    protected String expertName;

    protected ReportData detailData = null;
    protected DetailInfo detailInfo = null;

    /**
     * Subclasses call this first to fill the fields. A missing argument bundle or game type
     * finishes the activity and returns null. Other keys fall back to defaults: a missing view
     * count becomes "0", so the label reads "0次查看".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.prediction_detail, container, false);

        Bundle args = getArguments();
        if (args == null || args.getString(KEY_GAME_TYPE) == null) {
            getActivity().finish();
            return null;
        }

        gameType = args.getString(KEY_GAME_TYPE);
        issueNumber = AppUtils.getString(args, KEY_ISSUE_NUMBER, "");
        sourceId = args.getString(KEY_SOURCE_ID);
        viewCount = AppUtils.getString(args, KEY_USER_VIEW_COUNT, "0");
        iconUrl = AppUtils.getString(args, KEY_USER_ICON_URL, "");
        expertName = AppUtils.getString(args, KEY_USER_NAME, "");
        isFree = AppUtils.getBoolean(args, KEY_USER_FREE, true);
        isReady = AppUtils.getBoolean(args, KEY_USER_READY, false);
        strategyId = args.getString(KEY_USI_ID);
        return rootView;
    }

    /**
     * Keys must match between startPage and onCreateView, because each value written by one is
     * read back by the other.
     */
    protected static final String KEY_GAME_TYPE = "__k_pdf_0112__";
    protected static final String KEY_ISSUE_NUMBER = "__k_pdf_issue__";
    protected static final String KEY_SOURCE_ID = "__k_mui_0112__";
    protected static final String KEY_USER_NAME = "__k_user_name__";
    protected static final String KEY_USI_ID = "__k_usi_id__";
    protected static final String KEY_USER_FREE = "__k_user_free__";
    protected static final String KEY_USER_ICON_URL = "__k_user_icon_url__";
    protected static final String KEY_USER_VIEW_COUNT = "__k_user_views__";
    protected static final String KEY_USER_READY = "__k_user_ready__";

    /**
     * 大神预测基础页面; 期号传空, isReady 为 false
     */
    public static final void startPage(Class clazz, Context activity, String gameType, String issueNumber,
            String sourceId, boolean isFree, String nickname, String viewCount, String iconUrl,
            String strategyId) {
        // The issueNumber argument is not forwarded: this overload always sends an empty issue and
        // isReady false to the 11-argument version.
        startPage(clazz, activity, gameType, "", sourceId, isFree, false, nickname, viewCount, iconUrl, strategyId);
    }

    /**
     * 大神预测基础页面
     */
    public static final void startPage(Class clazz, Context activity, String gameType, String issueNumber,
            String sourceId, boolean isFree, boolean isReady, String nickname, String viewCount, String iconUrl,
            String strategyId) {
        // Each parameter lands under its own key; nickname is stored as the user name and
        // strategyId under KEY_USI_ID.
        ActivityRouter.start(activity,
                new ActivityIntent(clazz).putExtra(KEY_GAME_TYPE, gameType).putExtra(KEY_ISSUE_NUMBER, issueNumber)
                        .putExtra(KEY_SOURCE_ID, sourceId).putExtra(KEY_USER_NAME, nickname).putExtra(KEY_USER_FREE, isFree)
                        .putExtra(KEY_USER_READY, isReady).putExtra(KEY_USER_ICON_URL, iconUrl)
                        .putExtra(KEY_USER_VIEW_COUNT, viewCount).putExtra(KEY_USI_ID, strategyId));
    }

    /**
     * Writes the same pending-draw issue text to two views, so issue "045" gives "第045期 (待开奖)".
     * The button label follows isReady, and the null check is needed because only subclasses
     * assign predictionButton.
     */
    protected void bindIssueInfo() {
        AppUtils.setText(rootView.findViewById(R.id.text_issue_number), "第" + issueNumber + "期 (待开奖)");
        AppUtils.setText(rootView.findViewById(R.id.ereal_text_issue_number), "第" + issueNumber + "期 (待开奖)");

        if (predictionButton != null) {
            if (!isReady) {
                predictionButton.setText("未上传预测号码");
            } else {
                predictionButton.setText("查看预测号码");
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so result handling
     * runs there and not on the payment thread.
     */
    protected Handler paymentHandler = new PaymentResultHandler(this);


    /**
     * No-op default; subclasses handle their own request ids.
     */
    @Override
    public void onSuccess(int apiId, Object data) throws JSONException {
    }

    /**
     * Hides the loading view and shows the ApiException message or a generic retry text. It then
     * leaves the page via onBackPressed while still attached.
     */
    @Override
    public void onFailure(Object data) {
        hideLoading();
        if (data instanceof ApiException) {
            AppUtils.showToast(((ApiException) data).getMessage(), getActivity());
        } else {
            AppUtils.showToast("未成功获取预测数据, 请稍后重试", getActivity());
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }

}
