/*
 * Closes the dialog through dismiss() rather than cancel(), so its cancel listener, if one is set,
 * does not fire.
 */
package com.pelmebex.core.view;

import android.view.View;

/** Closes a MessageDialog2. */
class DismissClickListener implements View.OnClickListener {
    final MessageDialog2 dialog;

    DismissClickListener(MessageDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
