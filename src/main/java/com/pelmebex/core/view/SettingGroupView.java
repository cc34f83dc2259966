/*
 * LinearLayout that inflates setting_group, which holds a title and a container for rows. The
 * style value picks the background drawable of the row container. addItem appends SettingItemView
 * rows and then recomputes the dividers so the last row has none. The static factories build a
 * group whose title is shown only when requested and non-empty.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingGroupView extends LinearLayout {
    private TextView titleView = null;
    private LinearLayout itemsContainer = null;
    /**
     * Starts at 2, but the constructor always replaces it with the value passed in.
     */
    private int style = 2;

    public SettingGroupView(Context context, int style) {
        super(context);
        this.style = style;
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.setting_group, this, true);
        // Before the view is attached, getRootView returns this view itself, so the lookups search
        // the freshly inflated layout.
        this.titleView = (TextView)this.getRootView().findViewById(R.id.groupTitle);
        this.itemsContainer = (LinearLayout)this.getRootView().findViewById(R.id.groupItems);

        // If setStyle throws, for example when the container was not found, the error is printed
        // and the container keeps its layout background.
        try {
            this.setStyle(this.style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStyle(int style) {
        this.style = style;
        // Mapping: 0 and 1 give card_top, 2 and 3 give card_bottom, 4 gives card_middle, 5 gives
        // card_all and 6 gives shape_common_bg. Any other value leaves the background unchanged.
        switch(this.style) {
            case 0:
                this.itemsContainer.setBackgroundResource(R.drawable.card_top);
                break;
            case 1:
                this.itemsContainer.setBackgroundResource(R.drawable.card_top);
                break;
            case 2:
                this.itemsContainer.setBackgroundResource(R.drawable.card_bottom);
                break;
            case 3:
                this.itemsContainer.setBackgroundResource(R.drawable.card_bottom);
                break;
            case 4:
                this.itemsContainer.setBackgroundResource(R.drawable.card_middle);
                break;
            case 5:
                this.itemsContainer.setBackgroundResource(R.drawable.card_all);
                break;
            case 6:
                this.itemsContainer.setBackgroundResource(R.drawable.shape_common_bg);
        }

    }

    /**
     * A null row, or a missing container, is ignored without recomputing dividers.
     */
    public void addItem(SettingItemView itemView) {
        if (itemView != null && this.itemsContainer != null) {
            if (itemView != null) {
                this.itemsContainer.addView(itemView);
            }

            this.updateDividers();
        }

    }

    // Shows the divider on every item except the last one.
    public void updateDividers() {
        if (this.itemsContainer != null && this.itemsContainer.getChildCount() > 0) {
            int count = this.itemsContainer.getChildCount();

            for (int i = 0; i < count; ++i) {
                // The cast assumes every child is a SettingItemView, which holds as long as rows
                // are added only through addItem. For example, with 3 rows, rows 0 and 1 show the
                // divider and row 2 hides it.
                SettingItemView itemView = (SettingItemView) this.itemsContainer.getChildAt(i);
                if (itemView != null) {
                    itemView.setShowLine(i < count - 1 ? View.VISIBLE : View.GONE);
                }
            }
        }

    }

    public static SettingGroupView create(Context context, int style) {
        return createWithTitle(context, null, false, style);
    }

    public static SettingGroupView createWithTitle(Context context, String title, boolean showTitle, int style) {
        SettingGroupView view = new SettingGroupView(context, style);
        if (!TextUtils.isEmpty(title)) {
            view.titleView.setText(title);
        }

        // The title is visible only when showTitle is true and the title is non-empty, so create,
        // which passes null, always hides it.
        view.titleView.setVisibility(true == showTitle && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        return view;
    }
}
