/*
 * Closes a MessageDialog2 with dismiss(), so a cancel listener on the dialog does not run, unlike
 * with CancelClickListener.
 */
package com.pelmebex.core.view;

import android.view.View;

/** Closes a MessageDialog2. */
class ConfirmClickListener implements View.OnClickListener {
    final MessageDialog2 dialog;

    ConfirmClickListener(MessageDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
