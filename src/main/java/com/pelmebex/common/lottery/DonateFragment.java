/*
 * Donation page that shows the server's donation.html in a WebView, with a button that opens the
 * rank application form. The page URL is joined from the configured base URL when the view is
 * created. On each resume, the title is replaced with an offline notice if there is no network.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.api.AppConfig;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.util.NetworkUtils;

import app.navigation.router.ActivityRouter;

/**
 * 打赏详情页
 * 
 */
public class DonateFragment extends BaseFragment implements OnClickListener {
	/**
	 * Title above the donor list. Its text changes only when the page resumes without a network.
	 */
	private TextView rankTitle;
	private WebView webView;
	private TextView applyButton;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.donate_fragment, container, false);
		initTitleBar(view, "打赏开发者");
		webView = (WebView) view.findViewById(R.id.webview);
		applyButton = (TextView) view.findViewById(R.id.btn_ranking);
		rankTitle = (TextView) view.findViewById(R.id.donation_title);

		String url = AppUtils.joinUrl(new String[] {
				AppConfig.getInstance().baseUrl, "donation.html" });
		webView.loadUrl(url);
		applyButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a resume before the view exists. The notice is not reverted when
		// the network comes back.
		if (!NetworkUtils.isNetworkConnected(getActivity()) && rankTitle != null) {
			rankTitle.setText("土豪榜单 (请联网后查看最新榜单)");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ranking) {
			// Opens RankApplyFragment with no extras.
			ActivityRouter.start(getActivity(), RankApplyFragment.class, null);
		}
	}

}
