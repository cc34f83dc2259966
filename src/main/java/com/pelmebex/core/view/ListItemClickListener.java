package com.pelmebex.core.view;

import android.view.View;

/**
 * Row click of a ListDialog: closes the dialog and hands the row's index (its tag) to the dialog's listener.
 */
class ListItemClickListener implements View.OnClickListener {
    private final ListDialog dialog;

    ListItemClickListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (dialog.itemListener != null) {
            dialog.itemListener.onItemSelected((Integer) view.getTag());
        }
    }
}
