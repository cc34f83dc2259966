/*
 * Builds a full-width dialog with a title and a vertical list of text rows, one per element of the
 * list given to setItems. Each row carries its index as a tag and a ListItemClickListener bound to
 * this dialog. The listener passed to setItemListener is kept in the package-visible itemListener.
 * showListDialog wires up the title, rows and listener but does not call show(), so the caller
 * must.
 */
package com.pelmebex.core.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.core.config.AppUtils;

import java.util.ArrayList;

public class ListDialog extends Dialog {

    private LinearLayout root;
    private ImageView icon;
    private TextView titleView;
    private LinearLayout listContainer;
    ItemSelectListener itemListener;
    public ListDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_list);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        root = (LinearLayout)findViewById(R.id.dialog_root);
        listContainer = (LinearLayout)findViewById(R.id.dialog_list_items);
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // Width is the display width in pixels, and the height wraps the rows.
        root.setLayoutParams(new FrameLayout.LayoutParams(m.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        icon = (ImageView)findViewById(R.id.dialog_icon);
        titleView = (TextView) findViewById(R.id.dialog_title);
    }
    /**
     * An overload taking String, not an override of Dialog.setTitle(CharSequence). Calls with a
     * String land here and set the custom title view, not the window title.
     */
    public void setTitle(String title) {
        if(titleView != null)
            titleView.setText(title);
    }
    public void setItems(ArrayList items) {
        // A null or empty list returns early and leaves any rows from an earlier call in place.
        if(items != null && items.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            listContainer.removeAllViews();
            for(int i = 0; i<items.size(); i++) {
                LinearLayout listItem = (LinearLayout)inflater.inflate(R.layout.list_row, null);
                TextView textView = (TextView)listItem.findViewById(R.id.row_title);
                // Each element must be a CharSequence, or the cast throws.
                textView.setText((CharSequence)items.get(i));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                listItem.setOnClickListener(new ListItemClickListener(this));
                // The tag is the item index, not the child position. With 3 items the container
                // holds row 0, divider, row 1, divider, row 2, so tags 0, 1 and 2 sit at child
                // positions 0, 2 and 4.
                listItem.setTag(i);
                AppUtils.setChildVisibility(listItem, R.id.row_subtitle, View.GONE);
                listContainer.addView(listItem);
                // Dividers go only between rows, so n items give n - 1 dividers.
                if(i < items.size()-1) {
                    // 列表项之间的分割线
                    View divider = new View(getContext());
                    divider.setBackgroundResource(R.drawable.dialog_list_divider);
                    listContainer.addView(divider);
                }
            }

        }
    }
    public void setItemListener(ItemSelectListener listener) {
        itemListener = listener;
    }
    public static ListDialog showListDialog(Context context,
                                            String title,
                                            ArrayList items,
                                            ItemSelectListener listener) {
        try {
            ListDialog dlg = new ListDialog(context, R.style.full_screen_dialog);
            dlg.setTitle(title);

            dlg.setItems(items);

            dlg.setCanceledOnTouchOutside(true);
            dlg.setCancelable(true);
            dlg.setItemListener(listener);
            // Returns the dialog without showing it. Any exception while building it yields null
            // instead.
            return dlg;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
