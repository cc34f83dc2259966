/*
 * Shows the invite-friends screen and shares its referral data. onCreateView wires four share
 * buttons and requests the refer info. The answer in onSuccess fills the referral code, share
 * link, title and text, and shows the code and the refer image. A tap then passes those fields to
 * ShareHelper, tagged with the chosen platform. A missing field or a parse failure opens an error
 * dialog, and dismissing it backs out of the screen through InviteDismissListener.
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
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.share.ShareContent;
import com.pelmebex.share.ShareHelper;

import org.json.JSONObject;

/**
 * 邀请好友界面
 */
public class InviteFragment2 extends BaseFragment implements OnClickListener, ResponseCallback {

    /**
     * All four share fields start empty, so shareTo refuses to share until onSuccess has filled
     * them from a successful load.
     */
    private String referCode = "";
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareContent = "";
    private String referUrl = "";

    private TextView referCodeText;
    private NetworkImageView shareImage;
    private TextView weixinButton;
    private TextView wxTimelineButton;
    private TextView qqButton;
    private TextView qqZoneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.invite_fr_layout, container, false);
        initTitleBar(inflate, "邀请好友");

        shareImage = (NetworkImageView) inflate.findViewById(R.id.share_image);
        weixinButton = (TextView) inflate.findViewById(R.id.weixin_button);
        weixinButton.setOnClickListener(this);
        wxTimelineButton = (TextView) inflate.findViewById(R.id.wxtimeline_button);
        wxTimelineButton.setOnClickListener(this);
        qqButton = (TextView) inflate.findViewById(R.id.qq_button);
        qqButton.setOnClickListener(this);
        qqZoneButton = (TextView) inflate.findViewById(R.id.qqzone_button);
        qqZoneButton.setOnClickListener(this);
        referCodeText = (TextView) inflate.findViewById(R.id.refer_code_text);
        // At this point referCode is still empty, so the string is formatted with an empty code;
        // onSuccess formats it again once the code arrives.
        referCodeText.setText(getResources().getString(R.string.share_to_friend_text, referCode));

        loadReferInfo();

        return inflate;
    }

    private void loadReferInfo() {
        showLoading();
        // Request code 0 is the only one onSuccess handles; the answer comes back to this fragment
        // as the ResponseCallback.
        ApiClient.getInstance().loadReferInfo(0, this, 0);
    }

    private void shareTo(String shareType) {
        // Same four-field check as onSuccess: if any field is missing, the load failed or has not
        // returned yet, so a toast is shown instead of sharing.
        if (TextUtils.isEmpty(referCode) || TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent)) {
            Toast.makeText(getActivity(), "出现网络错误, 请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // shareType is the tag chosen in onClick ("weixin", "wxtimeline", "qq" or "qqzone"), and
        // the other fields come from the last successful load.
        ShareHelper.share(getActivity(),
                new ShareContent("", shareType, shareTitle, shareContent, shareUrl));
    }

    @Override
    public void onClick(View v) {
        int id_ = v.getId();
        // Each button id maps to one share tag; a click from any other view is ignored.
        if (id_ == R.id.weixin_button) {
            shareTo("weixin");

        } else if (id_ == R.id.wxtimeline_button) {
            shareTo("wxtimeline");
        } else if (id_ == R.id.qq_button) {
            shareTo("qq");
        } else if (id_ == R.id.qqzone_button) {
            shareTo("qqzone");
        }

    }

    private void showLoadError() {
        // The dialog's dismiss listener calls onBackPressed on the activity, so closing the error
        // also leaves this screen rather than leaving it open with no share data.
        MessageDialog2.showDialog(getActivity(), "出错了", "未成功邀请数据, 请稍后重试","确定", true)
                .setOnDismissListener(new InviteDismissListener(this));

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Only request code 0, the one loadReferInfo sends, is handled; any other code does
        // nothing.
        switch (requestCode) {
            case 0:
                try {
                    hideLoading();
                    // A result that is not a JSONObject throws ClassCastException here, and a null
                    // result fails on the next line; both land in the catch below and show the
                    // error dialog.
                    JSONObject json = (JSONObject) result;
                    referCode = json.optString("refer_code", "");
                    // getJSONObject throws JSONException when "share" is absent or not an object,
                    // which also ends in the catch.
                    JSONObject shareJson = json.getJSONObject("share");
                    if (shareJson != null) {
                        shareUrl = shareJson.optString("url", "");
                        shareTitle = shareJson.optString("title", "");
                        shareContent = shareJson.optString("content", "");

                    }
                    // The four fields are checked together, e.g. an answer with no "refer_code"
                    // gives referCode "" through optString's default and opens the error dialog,
                    // even if all share fields are set.
                    if (TextUtils.isEmpty(referCode) || TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)
                            || TextUtils.isEmpty(shareContent)) {
                        showLoadError();
                    } else {
                        // The code is padded with one space on each side before it goes into the
                        // format string.
                        referCodeText.setText(getResources().getString(R.string.share_to_friend_text, " " + referCode + " "));
                        // refer_url is not among the required fields, so an absent one becomes ""
                        // and is still passed to the image view.
                        referUrl = json.optString("refer_url", "");
                        shareImage.setImageUrl(referUrl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showLoadError();
                }

                break;

            default:
                break;
        }

    }

}
