/*
 * Builds a dialog from the dialog_message layout, which has a title, a message, five button slots
 * and a close icon. initView looks up every child view once in the constructor, and each setter
 * then writes to a view only when that lookup found it. The static create fills in the title and
 * message without showing the dialog, so callers can attach button listeners and then call show().
 * The static show does create and show in one step, and returns null instead of throwing when
 * either step fails.
 */
package com.pelmebex.core.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDialog extends Dialog {
    private LinearLayout contentLayout;

    private ImageView iconView;

    private TextView titleView;
    private TextView messageView;

    private LinearLayout button1Container;
    private TextView     button1Text;

    private LinearLayout button2Container;
    private TextView     button2Text;

    private LinearLayout button3Container;
    private TextView     button3Text;

    private LinearLayout button4Container;
    private TextView     button4Text;

    private LinearLayout button5Container;
    private TextView     button5Text;
    
    private LinearLayout closeContainer;

    /**
     * The theme is handed to Dialog, and initView runs at once, so every setter is usable as soon
     * as the constructor returns.
     */
    public MessageDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_message);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        contentLayout = (LinearLayout)findViewById(R.id.contentLayout);

        // The content layout is forced to the full screen width in pixels, with its height
        // wrapping the content; for example, on a 1080-pixel-wide screen it is 1080 px wide.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(params);

        iconView = (ImageView)findViewById(R.id.iconView);
        titleView = (TextView)findViewById(R.id.titleView);
        messageView = (TextView)findViewById(R.id.messageView);

        button1Container = (LinearLayout)findViewById(R.id.button1);
        button2Container = (LinearLayout)findViewById(R.id.button2);
        button3Container = (LinearLayout)findViewById(R.id.button3);
        button4Container = (LinearLayout)findViewById(R.id.button4);
        button5Container = (LinearLayout)findViewById(R.id.button5);

        closeContainer = (LinearLayout)findViewById(R.id.closeIcon);

        // These are the inner text views of the button slots, while the containers found above
        // receive the click listeners.
        button1Text = (TextView)findViewById(R.id.button1Text);
        button2Text = (TextView)findViewById(R.id.button2Text);
        button4Text = (TextView)findViewById(R.id.button4Text);
        button5Text = (TextView)findViewById(R.id.button5Text);
        button3Text = (TextView)findViewById(R.id.button3Text);

        // These calls come after the earlier pair and win: the dialog ends up closable with the
        // back key but not by a tap outside it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setTitleText(String msg) {
        // Every setter checks for null like this, so a layout that lacks the view makes the call a
        // silent no-op.
        if (this.titleView != null) {
            this.titleView.setText(msg);
        }
    }

    public void setMessageText(String msg) {
        if (this.messageView != null) {
            this.messageView.setText(msg);
        }
    }

    /**
     * The listener goes on the whole container, so the entire button area is clickable; the label
     * goes to the inner TextView through setButton1Text.
     */
    public void setButton1(View.OnClickListener listener, String text) {
        if (this.button1Container != null) {
            this.button1Container.setOnClickListener(listener);
        }

        this.setButton1Text(text);
    }

    public void setButton1Text(String msg) {
        if (this.button1Text != null) {
            this.button1Text.setText(msg);
        }
    }

    public void setButton2(View.OnClickListener listener, String text) {
        if (this.button2Container != null) {
            this.button2Container.setOnClickListener(listener);
        }

        this.setButton2Text(text);
    }

    public void setButton2Text(String msg) {
        if (this.button2Text != null) {
            this.button2Text.setText(msg);
        }
    }
    
    /**
     * visibility takes a View constant such as View.VISIBLE or View.GONE, and it is set together
     * with the listener in one call.
     */
    public void setCloseButton(View.OnClickListener listener, int visibility) {
    	if (this.closeContainer != null) {
    		this.closeContainer.setVisibility(visibility);
            this.closeContainer.setOnClickListener(listener);
        }
    }

    public void setButton5(View.OnClickListener listener, String text) {
        if (this.button5Container != null) {
            this.button5Container.setOnClickListener(listener);
        }

        this.setButton5Text(text);
    }

    public void setButton3Text(String msg) {
        if (this.button3Text != null) {
            this.button3Text.setText(msg);
        }
    }

    public void setButton3(View.OnClickListener listener, String text) {
        if (this.button3Container != null) {
            this.button3Container.setOnClickListener(listener);
        }

        this.setButton3Text(text);
    }

    public void setButton5Text(String msg) {
        if (this.button5Text != null) {
            this.button5Text.setText(msg);
        }
    }

    public void setButton4Text(String msg) {
        if (this.button4Text != null) {
            this.button4Text.setText(msg);
        }
    }

    public void setButton4(View.OnClickListener listener, String text) {
        if (this.button4Container != null) {
            this.button4Container.setOnClickListener(listener);
        }

        this.setButton4Text(text);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden slot takes no space in the layout.
     */
    public void hideButton4() {
        if (this.button4Container != null) {
            this.button4Container.setVisibility(View.GONE);
        }
    }

    public void hideButton5() {
        if (this.button5Container != null) {
            this.button5Container.setVisibility(View.GONE);
        }
    }

    /** Creates and fills the dialog without showing it, so buttons can be set first. */
    public static MessageDialog create(Context context, String title, String msg) {
        MessageDialog dialog = new MessageDialog(context, R.style.message_dialog_style);
        dialog.setTitleText(title);
        dialog.setMessageText(msg);
        return dialog;
    }

    /**
     * Returns null when creating or showing throws, for example when the context cannot host a
     * window, so callers must check for null before using the result.
     */
    public static MessageDialog show(Context context, String title, String msg) {
        MessageDialog dialog = null;

        try {
            dialog = create(context, title, msg);
            dialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }

        return dialog;
    }
}
