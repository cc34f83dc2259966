package com.pelmebex.core.view;

import android.view.View;

// A tap on an image of the pager closes it.
class ImagePagerDismissListener implements View.OnClickListener {

    final ImagePagerDialog dialog;

    ImagePagerDismissListener(ImagePagerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
