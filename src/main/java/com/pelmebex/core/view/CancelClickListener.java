package com.pelmebex.core.view;

import android.view.View;

/** Cancels a MessageDialog2, as the back key does. */
class CancelClickListener implements View.OnClickListener {
    final MessageDialog2 dialog;

    CancelClickListener(MessageDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
