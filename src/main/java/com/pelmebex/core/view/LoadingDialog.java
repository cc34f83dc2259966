/*
 * A Dialog that shows the dialog_loading layout in the message dialog style.
 */
package com.pelmebex.core.view;

import android.app.Dialog;
import android.content.Context;

import com.pelmebex.core.R;

/** The spinning wait dialog shown while a request runs. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.message_dialog_style);
        setContentView(R.layout.dialog_loading);
        // The back key can close it, so StatsActivity checks isShowing before it dismisses.
        setCancelable(true);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
