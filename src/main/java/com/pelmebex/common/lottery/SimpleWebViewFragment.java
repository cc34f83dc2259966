/*
 * Fragment that hosts a WebviewCustom page described by the arguments from newInstance.
 * onCreateView chooses a layout, wires the chrome client, the DonationWebClient and the back,
 * close and download listeners, logs a page event, can expose a JS bridge, and finally loads the
 * URL. Progress reports reach updateProgress, which sizes a bar in proportion to the web view's
 * width and hides it 300 ms after reaching 100. onPause and onResume stop and restart WebView
 * timers, and onPause also flushes cookies.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import app.navigation.router.ActivityIntent;

import com.pelmebex.common.R;
import com.pelmebex.common.util.JsBridge;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.Logger;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.view.webview.WebviewCustom;

public class SimpleWebViewFragment extends BaseFragment {
	
	protected WebviewCustom webView;
	protected String url = "";

	/**
	 * <p/>
	 * Constructor for an empty instance of the {@link SimpleWebViewFragment}
	 */
	public SimpleWebViewFragment() {
		super();
	}

	/**
	 * <p/>
	 * Builds the navigation arguments for a {@link SimpleWebViewFragment}.
	 *
	 * @param url    The url to load
	 * @param title  The title of the page
	 * @return the builder for the {@link SimpleWebViewFragment}
	 */
	public static ActivityIntent newInstance(String url, String title, boolean useActionBar, boolean showCloseButton,
			boolean hadBackButton, boolean supportDownload) {
		// The extra keys must match those read in onCreateView. "ksenfp_c0032_" is never set here,
		// so pages opened through this builder get no JS bridge.
		return new ActivityIntent(SimpleWebViewFragment.class).setTitle(title)
				.setActionBar(useActionBar).setCloseButton(showCloseButton).putExtra("url", url).putExtra("khwhb_c0033_", hadBackButton)
				.putExtra("khds_c0033_", supportDownload);
	}

	/**
	 * Assigned in onCreateView; updateProgress and the hide task both read it.
	 */
	View progressView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Bundle args = getArguments();
		// The back button defaults to shown when the extra is absent; download support defaults to
		// off.
		boolean hadBackButton = args.getBoolean("khwhb_c0033_", true);
		boolean supportDownload = args.getBoolean("khds_c0033_");
		// The alternate layout is used only when there is no back button and the static
		// CommentTabFragment.compactWebLayout flag is set.
		final int layout = hadBackButton ? R.layout.common_webview_fragment
				: (CommentTabFragment.compactWebLayout ? R.layout.common_webview_fragment_alt
						: R.layout.common_webview_fragment);
		final View rootView = inflater.inflate(layout, container, false);

		// init webview
		webView = (WebviewCustom) rootView.findViewById(R.id.webview);
		webView.setWebChromeClient(new SimpleWebViewChromeClient(this));
		webView.setWebViewClient(new DonationWebClient(this));

		progressView = rootView.findViewById(R.id.loading_progress);

		View backButton = rootView.findViewById(R.id.back);
		// The chosen layout may have no back view, so the lookup can return null.
		if (backButton != null) {
			if (hadBackButton) {
				backButton.setOnClickListener(new SimpleWebViewBackClickListener(this));
			} else {
				backButton.setVisibility(View.GONE);
			}
		}

		if (supportDownload) {
			webView.setDownloadListener(new SimpleWebViewDownloadListener(this));
		}

		// The title comes from CommentTabFragment's current title, then its default title, then
		// the literal "unknow", and is used only for the analytics event.
		String title = CommentTabFragment.currentTitle;
		if (TextUtils.isEmpty(title)) {
			title = CommentTabFragment.defaultTitle;
		}
		if (TextUtils.isEmpty(title)) {
			title = "unknow";
		}
		EventLogger.logEventWithParams("WEBVIEW_PAGE_BY_TITLE",
				"title",
				TextUtils.isEmpty(title) ? "unknown" : title, getActivity());
		url = args.getString("url");

		// The bridge is exposed only when both the argument and the global AppInfo flag are true.
		// It is added before loadUrl because an interface becomes visible to scripts only on the
		// next page load.
		if (args.getBoolean("ksenfp_c0032_", false) && AppInfo.jsBridgeEnabled) {
			webView.addJavascriptInterface(new JsBridge(
					getActivity(), webView), "WangcaiJsBridgeV1");
		}
		webView.loadUrl(url);

		Logger.log("api", "Webview going to load url " + url);

		bindCloseButtons(rootView);

		return rootView;
	}

	private void bindCloseButtons(View rootView) {
		View.OnClickListener closeClick = new SimpleWebViewCloseClickListener(this);
		AppUtils.setClickListener(rootView.findViewById(R.id.close), closeClick);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Guarded because onPause can run when onCreateView did not create the view. pauseTimers
		// affects every WebView in the process, not only this one.
		if (webView != null) {
			webView.pauseTimers();
		}

		// Writes cookies to persistent storage. CookieSyncManager must have been created earlier,
		// or getInstance throws.
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.resumeTimers();
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		}
		return handled;
	}

	/**
	 * Worked example: with width 1080, progress 40 gives 432 px and 100 gives the full 1080 px,
	 * followed by a hide after 300 ms. Exactly 0 changes nothing, and a negative value hides the
	 * bar at once. The web view must already be laid out, or its width is 0.
	 */
	void updateProgress(int progress) {
		final int width = webView.getWidth();

		final ViewGroup.LayoutParams params = progressView.getLayoutParams();
		if (progress == 100) {
			params.width = width;
			// Posted on the web view so the bar stays full for 300 ms before the hide task runs.
			webView.postDelayed(hideProgressTask, 300);
			progressView.requestLayout();
		} else if (progress > 0) {
			AppUtils.setVisibility(View.VISIBLE, progressView);
			params.width = (int) (width * (progress / 100f));
			progressView.requestLayout();
		} else if (progress < 0) {
			params.width = 0;
			AppUtils.setVisibility(View.GONE, progressView);
		}
	}

	/**
	 * Initialized when the instance is constructed, before any progress callback can reach
	 * updateProgress.
	 */
	private final Runnable hideProgressTask = new SimpleWebViewHideProgressTask(this);

}
