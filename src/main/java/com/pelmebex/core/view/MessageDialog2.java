/*
 * Builds a full-width message dialog whose layout holds an icon, a title, a message, an optional
 * input field and a bar with cancel and confirm buttons. The setters change the text, visibility
 * and click handlers of those views. Each view is looked up once in initViews, so later setters
 * only touch those cached references. The static helpers all end in createAndShowDialog, which
 * puts the caller's button text on the cancel button, hides the confirm button, shows the dialog
 * and returns it. showInfoDialog then hides further parts of the layout by id.
 */
package com.pelmebex.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.core.config.AppUtils;

public class MessageDialog2 extends Dialog {

    private LinearLayout root;
    private ImageView icon;
    private TextView titleView;
    private EditText inputView;
    private TextView confirmButton, cancelButton;
    private View divider;
    private TextView messageView, subtitleView;
    private LinearLayout buttonBar;

    public MessageDialog2(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_message2);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        root = (LinearLayout)findViewById(R.id.dialog_root);

        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // Width is the display width in pixels, and the height wraps the content.
        root.setLayoutParams(new FrameLayout.LayoutParams(m.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));

        icon = (ImageView)findViewById(R.id.dialog_icon);
        titleView = (TextView) findViewById(R.id.dialog_title);
        inputView = (EditText)findViewById(R.id.dialog_input);
        messageView = (TextView)findViewById(R.id.dialog_message);
        subtitleView = (TextView)findViewById(R.id.dialog_subtitle);
        cancelButton = (TextView)findViewById(R.id.dialog_cancel);
        confirmButton = (TextView)findViewById(R.id.dialog_confirm);
        divider = findViewById(R.id.dialog_divider);
        buttonBar = (LinearLayout)findViewById(R.id.dialog_buttons);
    }

    public void setTitle(String title) {
        if(titleView != null)
            titleView.setText(title);
    }

    public void setMessage(String text, int visibility) {
        if(messageView!= null) {
            messageView.setText(text);
            messageView.setVisibility(visibility);
        }
    }

    public void setMessageHtml(String text, int visibility) {
        if(messageView!= null) {
            // The text is parsed as HTML, so tags such as bold or line breaks render as styling
            // rather than showing literally.
            messageView.setText(Html.fromHtml(text));
            messageView.setVisibility(visibility);
        }
    }

    public void setConfirmButton(String text) {
        if(confirmButton != null) {
            // hideDivider ends with the divider GONE, so showing the confirm button this way also
            // hides the divider.
            hideDivider();
            confirmButton.setText(text);
            confirmButton.setVisibility(View.VISIBLE);
            // This one-argument form installs DismissClickListener. The three-argument overload
            // below lets the caller choose the listener and the visibility.
            confirmButton.setOnClickListener(new DismissClickListener(this));
        }
    }

    public void setConfirmButton(String text, int visibility, View.OnClickListener listener) {
        if(confirmButton != null) {
            confirmButton.setText(text);
            confirmButton.setVisibility(visibility);
            confirmButton.setOnClickListener(listener);
        }
    }

    /**
     * 取消按钮的文字改变
     */
    public void setCancelButton(String text, int visibility, View.OnClickListener listener){
        if(confirmButton != null) {
            cancelButton.setText(text);
            cancelButton.setVisibility(visibility);
            cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * Leaves only the cancel button showing: confirm and the divider become GONE, and cancel
     * becomes VISIBLE.
     */
    public void hideButtons() {
        if(confirmButton != null) {
            confirmButton.setVisibility(View.GONE);
        }
        if(divider != null) {
            divider.setVisibility(View.GONE);
        }
        if(cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        divider.setVisibility(View.GONE);
    }

    public void hideDivider() {
        // The VISIBLE set here is replaced by the next line, so after the call the divider is
        // GONE.
        if(divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
        divider.setVisibility(View.GONE);
    }

    public void setInputVisibility(int visibility) {
        if(inputView != null) {
            inputView.setVisibility(visibility);
        }
    }

    public void setInputText(String text) {
        if(inputView != null) {
            inputView.setText(text);
        }
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getInputText() {
        // Returns an empty string when the layout has no input view.
        return inputView==null? "" : inputView.getText().toString();
    }

    public void setChildVisibility(int rid, int visibility) {
        AppUtils.setChildVisibility(root, rid, visibility);
    }

    public static MessageDialog2 showDialog(Context context, String title, String message, String buttonText,
                                            boolean cancelable) {
        // Same as showDialogWithFlags with plain, non-HTML text.
        return showDialogWithFlags(context, title, message, false, buttonText, cancelable);
    }

    /**
     * 显示信息的 dialog
     */
    public static MessageDialog2 showInfoDialog(Context context, String title, String message, String buttonText,
                                                boolean cancelable) {
        MessageDialog2 dlg = showDialogWithFlags(context, title, message, false, buttonText, cancelable);
        // These calls run after createAndShowDialog has already shown the dialog, so the named
        // parts vanish from a dialog that is already visible.
        dlg.setChildVisibility(R.id.dialog_icon_bar, View.GONE);
        dlg.setChildVisibility(R.id.dialog_bottom_space, View.GONE);
        dlg.setChildVisibility(R.id.dialog_buttons_line, View.GONE);
        dlg.setChildVisibility(R.id.dialog_title_line, View.GONE);
        return dlg;
    }

    public static MessageDialog2 showDialogWithFlags(Context context, String title, String message, boolean
            html, String buttonText, boolean cancelable) {

        // Passes no click listener.
        return MessageDialog2.createAndShowDialog(context, title, message, html, buttonText, cancelable, null);
    }

    public static MessageDialog2 createAndShowDialog(Context context, String title, String message, boolean html,
                                                     String buttonText, boolean cancelable,
                                                     DialogInterface.OnClickListener clickListener) {
        MessageDialog2 dialog = new MessageDialog2(context, R.style.full_screen_dialog);
        dialog.setTitle(title);

        if(html)
            dialog.setMessageHtml(message, View.VISIBLE);
        else
            dialog.setMessage(message, View.VISIBLE);

        // The cancel button carries buttonText and is the button left visible.
        dialog.setCancelButton(buttonText, View.VISIBLE, new CancelClickListener(dialog));
        // The confirm button gets empty text and GONE. hideButtons below repeats the GONE and also
        // hides the divider, so only the cancel button is left.
        dialog.setConfirmButton("", View.GONE, new ConfirmClickListener(dialog));

        dialog.hideButtons();
        // 只有确定按钮时, 是否点击外边和返回按钮能取消
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
