package com.pelmebex.core.stats;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

import com.pelmebex.core.R;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.share.ShareContent;
import com.pelmebex.share.ShareHelper;

/**
 * Base of the app's fragment pages: the header bar of their layout, the loading dialog of the
 * host, the hooks HostActivity calls and the default failure handling of a ResponseCallback.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean viewInitialized;
    protected boolean needRefresh;

    /** Sets the title of the header bar in root; its back button does what the back key does. */
    public void initTitleBar(View root, String title) {
        TextView titleView = (TextView) root.findViewById(R.id.header_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        AppUtils.setClickListener(root.findViewById(R.id.header_back), new BackClickListener(getActivity()));
    }

    public void enableHeader(View root) {
        AppUtils.setVisibility(View.VISIBLE, root.findViewById(R.id.header_bar));
    }

    public void disableHeader(View root) {
        AppUtils.setVisibility(View.GONE, root.findViewById(R.id.header_bar));
    }

    public void showLoading() {
        if (getActivity() instanceof StatsActivity) {
            ((StatsActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof StatsActivity) {
            ((StatsActivity) getActivity()).hideLoading();
        }
    }

    /** Called each time the page comes to the front. */
    public void onShow() {
    }

    /** The host asks the page first on back; true when the page handled it. */
    public boolean onBackPressed() {
        return false;
    }

    /** Opens a page whose result comes back to this fragment's onActivityResult. */
    public void startPageForResult(ActivityIntent spec, int requestCode) {
        startActivityForResult(ActivityRouter.createIntent(getActivity(), spec), requestCode);
    }

    /** Shares a title, text and link through the share dialog of the system. */
    public void share(View root, String title, String content, String url) {
        ShareHelper.share(getActivity(), new ShareContent("", title, content, url));
    }

    /** ResponseCallback failure: stop the loading dialog and tell the user what went wrong. */
    public void onFailure(Object data) {
        hideLoading();
        if (getActivity() != null) {
            AppUtils.showError(getActivity(), data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }
}
