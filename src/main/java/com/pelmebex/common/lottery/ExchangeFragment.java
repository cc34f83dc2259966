/*
 * Coin and invite screen. It requests the coin log with loadCaibiList(2, this) on creation and
 * renders the replies that arrive in onSuccess, keyed by event type. Event 2 fills the log list
 * and summary and decides whether the referrer form shows. Event 1 reports a bind attempt and
 * reloads the log on success. Event 0 switches between the bind and unbind layouts. A parsing
 * error in any case hides the loading indicator and shows a dialog that leaves the screen when
 * dismissed.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.navigation.router.ActivityRouter;
import app.navigation.router.ActivityIntent;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.DateUtils;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.view.MessageDialog2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请好友
 * 
 */
public class ExchangeFragment extends BaseFragment implements OnClickListener,
		ResponseCallback {
	private EditText inviteCodeInput;
	private TextView submitInviteButton;
	private TextView bindHint;

	private TextView summaryText;

	private LinearLayout bindLayout;
	private LinearLayout unbindLayout;

	private LinearLayout recordList;
	private LinearLayout emptyLayout;

	private Button exchangeButton;

	/**
	 * Set from event 0's can_bind value; only the exact string "true" makes it true.
	 */
	private boolean canBind = false;

	/**
	 * Entry count of the last loaded log, shown in the summary.
	 */
	private int recordCount = 0;
	private int lastCount = 0;

	private int totalCoins = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.invite_fragment, container, false);

		initTitleBar(view, "旺彩币/兑换");
		bindHint = (TextView) view.findViewById(R.id.bind_hint);
		bindLayout = (LinearLayout) view.findViewById(R.id.bind_layout);
		// The bind and unbind layouts both start hidden until a server reply decides which one
		// applies.
		bindLayout.setVisibility(View.GONE);
		
		inviteCodeInput = (EditText) view.findViewById(R.id.invite_code_input);
		submitInviteButton = (TextView) view
				.findViewById(R.id.invite_submit_button);
		submitInviteButton.setOnClickListener(this);
		summaryText = (TextView) view.findViewById(R.id.exchange_summary);
		
		unbindLayout = (LinearLayout) view.findViewById(R.id.unbind_layout);
		unbindLayout.setVisibility(View.GONE);
		recordList = (LinearLayout) view.findViewById(R.id.recent_list);
		emptyLayout = (LinearLayout) view.findViewById(R.id.bind_empty_layout);
		
		exchangeButton = (Button) view.findViewById(R.id.exchange_button);
		exchangeButton.setOnClickListener(this);

		// True shows the loading indicator for the first load. The reload after a successful bind
		// passes false.
		loadStatus(true);
		EventLogger.logEventSimple("EXCHANGE_FOR_COIN", getActivity());
		return view;
	}

	/**
	 * Shows loading and sends the code. The reply comes back through this fragment's onSuccess.
	 */
	private void bindInvite(int bindWay, String code) {
		showLoading();
		ApiClient.getInstance().bindReferer(bindWay, code, this, 0);
	}

	private void loadStatus(boolean showLoading) {
		if (showLoading) {
			showLoading();
		}
		ApiClient.getInstance().loadCaibiList(2, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.invite_submit_button) {
			// Only an empty field is rejected here. Trimming happens afterwards, so input of only
			// spaces is sent as an empty code.
			if (TextUtils.isEmpty(inviteCodeInput.getText().toString())) {
				Toast.makeText(getActivity(), "邀请码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				bindInvite(1, inviteCodeInput.getText().toString().trim());
			}
		} else if (id == R.id.exchange_button) {
			// Logged-in users go straight to InviteFragment. Others go to login with
			// InviteFragment as the destination.
			if (User.isLoggedIn()) {
				ActivityRouter.start(getActivity(), InviteFragment.class, null);
			} else {
				LoginActivity.start(getActivity(), new ActivityIntent(
						InviteFragment.class));
			}
		}
	}

	private void showLoadError() {
		// Skipped when detached, since the dialog needs an activity.
		if (getActivity() != null) {
			MessageDialog2.showDialog(getActivity(), "出错了", "未成功邀请数据, 请稍后重试",
					"确定", true).setOnDismissListener(
					new ExchangeDismissListener(this));
		}
	}

	@Override
	public void onSuccess(int eventType, Object o) {
		switch (eventType) {
		case 0:
			try {
				hideLoading();
				JSONObject obj = (JSONObject) o;
				// A missing key defaults to "false", so binding is allowed only for an explicit
				// "true".
				canBind = obj.optString("can_bind", "false").equals("true");
				if (canBind) {
					bindHint.setVisibility(View.VISIBLE);
					bindLayout.setVisibility(View.VISIBLE);
					unbindLayout.setVisibility(View.GONE);
				} else {
					bindHint.setVisibility(View.GONE);
					bindLayout.setVisibility(View.GONE);
					unbindLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				hideLoading();
				showLoadError();
			}
			break;
		case 1:
			try {
				hideLoading();
				JSONObject obj = (JSONObject) o;
				// A missing status defaults to "1", so only an explicit "0" counts as success.
				String status = obj.optString("status", "1");
				if (status.equals("0")) {
					Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT)
							.show();
					loadStatus(false);
				} else {
					Toast.makeText(getActivity(), "未成功绑定, 请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				hideLoading();
				showLoadError();
			}
			break;
		case 2:
			try {
				hideLoading();
				JSONObject obj = (JSONObject) o;
				// Only a value of 1 shows the bind form. A missing key or any other value hides
				// it.
				if (obj.has("can_refered") && 1 == obj.getInt("can_refered")) {
					// 可以绑定推荐人
					bindLayout.setVisibility(View.VISIBLE);
				} else {
					// 已经绑定推荐人
					bindLayout.setVisibility(View.GONE);
				}
				// optJSONArray returns null when data is missing or is not an array. The length
				// call then throws, and the outer catch shows the error dialog.
				JSONArray logs = obj.optJSONArray("data");
				recordCount = logs.length();
				// 显示兑换记录
				if (recordCount > 0) {
					recordList.setVisibility(View.VISIBLE);
					// Old rows are cleared before appending, so a reload does not duplicate
					// entries.
					recordList.removeAllViews();
					emptyLayout.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
				}
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				int totalValue = 0;
				for (int i = 0; i < logs.length(); i++) {
					try {
						JSONObject json = logs.getJSONObject(i);
						LinearLayout view = (LinearLayout) inflater.inflate(
								R.layout.user_listitem_balance, null);
						AppUtils.setText(
								view.findViewById(R.id.tv_user_log_body),
								json.optString("body", "奖励旺彩币"));
						// Scaled by 1000 before formatting. For example, 1500000000 becomes
						// 1500000000000, and a missing time becomes 0.
						long ts = json.optLong("create_time", 0) * 1000L;
						AppUtils.setText(view
								.findViewById(R.id.tv_user_log_time), DateUtils
								.formatDate(ts));
						// The change is after minus before. For example, before 20 and after 50
						// gives 30. Missing fields count as 0, and negative changes reduce the
						// total.
						int val = json.optInt("after_balance", 0)
								- json.optInt("before_balance", 0);
						AppUtils.setText(
								view.findViewById(R.id.tv_user_log_type), val
										+ "个旺彩币");
						totalValue += val;
						view.setBackgroundResource(R.drawable.mc_item_bg);
						recordList.addView(view);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// For example, three entries of 10, 20 and -5 give a count of 3 and a total of 25.
				summaryText.setText(getResources().getString(
						R.string.exchange_summary, recordCount, totalValue));
			} catch (Exception e) {
				e.printStackTrace();
				hideLoading();
				showLoadError();
			}
			break;
		}
	}

}
