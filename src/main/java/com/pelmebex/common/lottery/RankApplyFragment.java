/*
 * Donation form for getting onto the donor list. The user enters a name prefilled from the current
 * user, a message and an amount, and a validated submit opens a dialog with three payment buttons.
 * Each button calls one pay method, which URL-encodes the name and message and sends a donate
 * request with its own type code. onSuccess starts the Alipay SDK on a new thread for event 4,
 * whose result returns through AlipayRankHandler, or opens a bank-card web page for event 8. A
 * RESULT_OK from that page finishes this activity.
 */
package com.pelmebex.common.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import app.navigation.router.ActivityRouter;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.MessageDialog;

/**
 * 申请上榜单
 * 
 */
public class RankApplyFragment extends BaseFragment implements OnClickListener,
		ResponseCallback {
	private EditText nameInput;
	private EditText messageInput;
	private EditText amountInput;
	private TextView submitButton;

	/**
	 * Created with the fragment, so it exists before any payment thread posts to it. It is bound
	 * to the Looper of the constructing thread.
	 */
	protected Handler handler = new AlipayRankHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.donate_rank_form, container,
				false);
		initTitleBar(view, "我要上榜");
		nameInput = (EditText) view.findViewById(R.id.nickname);
		messageInput = (EditText) view.findViewById(R.id.message);
		amountInput = (EditText) view.findViewById(R.id.rank_amount);
		submitButton = (TextView) view.findViewById(R.id.btn_ranking);
		User me = User.getCurrent();
		// The name is only prefilled, and the user may change it before submitting.
		nameInput.setText(me.userName);
		submitButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ranking) {
			String amount = amountInput.getText().toString();
			// Checks run in order: name, then amount. A blank message is replaced only for
			// display.
			if (TextUtils.isEmpty(nameInput.getText().toString())) {
				Toast.makeText(getActivity(), "亲，留一个响亮的大名吧～",
						Toast.LENGTH_SHORT).show();
			} else {
				String text = messageInput.getText().toString();
				if (TextUtils.isEmpty(text)) {
					text = "打赏一点儿小费给开发者, 爽爽哒!";
				}
				if (TextUtils.isEmpty(amount)) {
					Toast.makeText(getActivity(), "亲，金额不能为空哦～",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						// A non-numeric amount throws here and is only logged, so it still reaches
						// the dialog. Only a parsed value of zero or less stops submission, for
						// example "0" or "-5".
						double value = Double.valueOf(amount);
						if (value <= 0) {
							Toast.makeText(getActivity(), "亲，多给点儿嘛!",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The default text appears only in this dialog. The pay methods reread the
					// message field, so a blank message is sent blank.
					MessageDialog dialog = MessageDialog.show(getActivity(),
							"我的打赏", text);
					// Buttons 1 to 3 map to Alipay, other and bank-card payment, each labelled
					// with the raw amount text. Buttons 4 and 5 are hidden.
					dialog.setButton1(new AlipayPayListener(this, dialog), "支付"
							+ amount + "元打赏");
					dialog.setButton2(new OtherPayListener(this, dialog), "支付"
							+ amount + "元打赏");
					dialog.setButton3(new BankCardPayListener(this, dialog),
							"银行卡支付" + amount + "元打赏");
					dialog.hideButton4();
					dialog.hideButton5();
				}
			}
		}
	}

	/**
	 * Sends donate type 4 with empty trailing fields. Loading is hidden in onSuccess.
	 */
	protected void payWithAlipay() {
		showLoading();
		String amount = amountInput.getText().toString();
		String text = messageInput.getText().toString();
		String name = encodeUtf8(nameInput.getText().toString());
		text = encodeUtf8(text);
		ApiClient.getInstance().donate(
				4, this,
				name,
				text, amount, "", "");
	}

	/**
	 * Same as payWithAlipay but with donate type 12.
	 */
	protected void payWithOther() {
		showLoading();
		String amount = amountInput.getText().toString();
		String text = messageInput.getText().toString();
		String name = encodeUtf8(nameInput.getText().toString());
		text = encodeUtf8(text);
		ApiClient.getInstance().donate(12, this, name,
				text, amount, "", "");
	}

	/**
	 * Bank-card variant: donate type 8, plus the yeepay channel name and client info from
	 * AppUtils.
	 */
	protected void payWithBankCard() {
		showLoading();
		String amount = amountInput.getText().toString();
		String text = messageInput.getText().toString();
		String name = encodeUtf8(nameInput.getText().toString());
		text = encodeUtf8(text);
		ApiClient.getInstance().donate(8, this, name,
				text, amount, "yeepay", AppUtils.getClientInfo(getActivity(), false));
	}

	/**
	 * URL-encodes as UTF-8; for example, a space becomes "+". On the checked exception, the
	 * initial empty value is returned.
	 */
	private String encodeUtf8(String value) {
		String encoded = "";
		try {
			encoded = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoded;
	}

	@Override
	public void onSuccess(int eventType, Object resp) {
		// Loading is hidden for every event type before dispatch.
		hideLoading();
		switch (eventType) {
		case 4:
			try {
				JSONObject json = (JSONObject) resp;
				String payParams = json.optString("data", "");
				// The SDK pay call blocks, so it runs on a new thread and reports back through
				// handler message 1.
				Runnable payRunnable = new AlipayRankTask(this, payParams);
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 8:
			try {
				JSONObject json = (JSONObject) resp;
				String url = json.optString("data", "");
				// An empty URL shows a toast and leaves the form.
				if (TextUtils.isEmpty(url)) {
					Toast.makeText(getActivity(), "未成功获取数据", Toast.LENGTH_SHORT)
							.show();
					getActivity().onBackPressed();
				} else {
					// Request code 0. The result arrives in onActivityResult.
					ActivityRouter.startForResult(getActivity(), 0,
							SimpleWebViewFragment.newInstance(url, "银行卡/信用卡支付", true, true, true,
									true));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK with any request code closes the form.
		if (resultCode == Activity.RESULT_OK) {
			getActivity().finish();
		}
	}

}
