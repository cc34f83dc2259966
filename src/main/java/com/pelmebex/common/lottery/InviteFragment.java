/*
 * Runs the invite page. onCreateView wires four share buttons and two copy-code views to onClick,
 * shows placeholder text, then sends one ApiClient request whose reply arrives in onSuccess with
 * code 0. onSuccess fills the refer code, coin count and share url, title and content, then loads
 * the poster. If any of those four strings is empty or parsing throws, it shows an error dialog
 * whose dismissal presses back. shareTo checks the same fields, so it shares only after a complete
 * reply.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.share.ShareContent;
import com.pelmebex.share.ShareHelper;

import org.json.JSONObject;

public class InviteFragment extends BaseFragment implements OnClickListener,
		ResponseCallback {
	private NetworkImageView posterImage;
	/**
	 * These start empty and are filled only by onSuccess; shareTo treats any empty one as not
	 * loaded yet.
	 */
	private String referCode = "";
	private TextView inviteTextView;
	private String shareUrl = "";
	private String shareTitle = "";
	private String shareContent = "";
	private String referUrl = "";
	/**
	 * Number formatted into the invite text; it stays 1 before the reply and when give_caibi is
	 * missing.
	 */
	private int giveCoin = 1;
	private TextView shareWeixinView;
	private TextView shareWxTimelineView;
	private TextView shareQqView;
	private TextView shareQzoneView;
	private TextView referCodeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_invite, container, false);
		initTitleBar(v, "邀请好友得旺彩币");
		posterImage = (NetworkImageView) v.findViewById(R.id.poster_image);
		shareWeixinView = (TextView) v.findViewById(R.id.share_to_wx);
		shareWeixinView.setOnClickListener(this);
		shareWxTimelineView = (TextView) v.findViewById(R.id.share_to_wxtml);
		shareWxTimelineView.setOnClickListener(this);
		shareQqView = (TextView) v.findViewById(R.id.share_to_qq);
		shareQqView.setOnClickListener(this);
		shareQzoneView = (TextView) v.findViewById(R.id.share_to_qzone);
		shareQzoneView.setOnClickListener(this);
		referCodeView = (TextView) v.findViewById(R.id.refer_code);
		if (!NetworkUtils.isNetworkConnected(getActivity()))
			referCodeView.setText("(请联网后获取)");
		referCodeView.setOnClickListener(this);
		inviteTextView = (TextView) v.findViewById(R.id.send_refer_btn);
		// Before loading completes, the code is empty and the coin count is the default 1.
		// onSuccess formats the text again.
		inviteTextView.setText(getResources()
				.getString(R.string.invite_text, referCode, giveCoin));
		inviteTextView.setOnClickListener(this);
		loadInviteData();
		EventLogger.logEventSimple("INVITE_FOR_COIN", getActivity());
		return v;
	}

	private void loadInviteData() {
		// The loading indicator shown here is hidden on both onSuccess paths: before parsing, and
		// in the catch.
		showLoading();
		// The reply arrives in onSuccess with code 0.
		ApiClient.getInstance().loadReferInfo(0, this, 0);
	}

	private void shareTo(String platform) {
		// Sharing is refused until all four values are loaded, using the same check as onSuccess.
		if (TextUtils.isEmpty(referCode) || TextUtils.isEmpty(shareUrl)
				|| TextUtils.isEmpty(shareTitle)
				|| TextUtils.isEmpty(shareContent)) {
			Toast.makeText(getActivity(), "出现网络错误, 请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The first ShareContent argument is passed empty; platform is one of the four names
		// chosen in onClick.
		ShareContent sharePayload = new ShareContent("", platform,
				shareTitle, shareContent, shareUrl);
		ShareHelper.share(getActivity(), sharePayload);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.share_to_wx)
			shareTo("weixin");
		else if (vid == R.id.share_to_wxtml)
			shareTo("wxtimeline");
		else if (vid == R.id.share_to_qq)
			shareTo("qq");
		else if (vid == R.id.share_to_qzone)
			shareTo("qqzone");
		else if (vid == R.id.send_refer_btn) {
			// Both the invite button and the code view copy the same referCode; the toast appears
			// only when copyToClipboard returns true.
			if (AppUtils.copyToClipboard(referCode, getActivity()))
				Toast.makeText(getActivity(), "已复制您的兑换码", Toast.LENGTH_SHORT).show();
		} else if (vid == R.id.refer_code) {
			if (AppUtils.copyToClipboard(referCode, getActivity()))
				Toast.makeText(getActivity(), "已复制您的兑换码", Toast.LENGTH_SHORT).show();
		}
	}

	private void showErrorDialog() {
		MessageDialog2.showDialog(getActivity(), "出错了",
				"未成功邀请数据, 请稍后重试", "确定", true)
				.setOnDismissListener(new BackOnDismissListener(this));
	}

	@Override
	public void onSuccess(int code, Object result) {
		switch (code) {
		case 0:
			try {
				hideLoading();
				JSONObject jsonObject = (JSONObject) result;
				// Missing keys fall back to defaults instead of throwing: an empty string for
				// refer_code and 1 for give_caibi.
				referCode = jsonObject.optString("refer_code", "");
				referCodeView.setText(referCode);
				giveCoin = jsonObject.optInt("give_caibi", 1);
				// Unlike the opt calls, getJSONObject throws JSONException when share is missing
				// or not an object, and the catch turns that into the error dialog.
				JSONObject shareJsonObject = jsonObject.getJSONObject("share");
				if (shareJsonObject != null) {
					shareUrl = shareJsonObject.optString("url", "");
					shareTitle = shareJsonObject.optString("title", "");
					shareContent = shareJsonObject.optString("content", "");
				}
				if (TextUtils.isEmpty(referCode) || TextUtils.isEmpty(shareUrl)
						|| TextUtils.isEmpty(shareTitle)
						|| TextUtils.isEmpty(shareContent))
					showErrorDialog();
				else {
					// Example: a url u with code AB12 becomes u#AB12, so shared links carry the
					// invite code.
					shareUrl = shareUrl + "#" + referCode;
					inviteTextView.setText(getResources().getString(R.string.invite_text,
							referCode, giveCoin));
					// refer_url is read only on success and gives the poster image address; an
					// empty value is passed on as is.
					referUrl = jsonObject.optString("refer_url", "");
					posterImage.setImageUrl(referUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
				hideLoading();
				showErrorDialog();
			}
			break;
		}
	}
}
