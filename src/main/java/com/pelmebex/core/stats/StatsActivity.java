package com.pelmebex.core.stats;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.core.R;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.view.LoadingDialog;

/**
 * Base of the app's activities: the header bar (layout header_bar), a loading dialog, and the
 * default failure handling of a ResponseCallback.
 */
public class StatsActivity extends Activity {

    private LoadingDialog loadingDialog;

    public void setHeaderTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.header_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** The header's back button leaves the screen as the back key does. */
    public void initHeader() {
        AppUtils.setClickListener(findViewById(R.id.header_back), new BackClickListener(this));
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** ResponseCallback failure: stop the loading dialog and tell the user what went wrong. */
    public void onFailure(Object data) {
        hideLoading();
        AppUtils.showError(this, data);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
