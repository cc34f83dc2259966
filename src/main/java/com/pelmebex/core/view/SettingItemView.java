/*
 * A single settings row inflated from setting_item, with an icon, a title, a subtitle, a
 * description and a divider. The setters change text, colour, drawables or orientation, and most
 * of them skip views the layout lacks. createItem fills the row and hides the icon, title or
 * subtitle when it has no value. The other factories build on createItem and attach either an
 * ActivityLaunchListener, which starts the given activity with extras, or a caller-supplied
 * listener. SettingGroupView drives the divider through setShowLine.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingItemView extends LinearLayout implements View.OnClickListener {
    private ImageView iconView = null;
    private LinearLayout itemsContainer = null;
    private TextView titleView = null;
    private TextView subtitleView = null;
    private TextView desView = null;
    private View dividerView = null;

    public SettingItemView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        // Children are cleared first, so the row holds only the freshly inflated layout.
        this.removeAllViews();
        LayoutInflater.from(this.getContext()).inflate(R.layout.setting_item, this, true);
        // Before the view is attached, getRootView is this view itself, so these lookups search
        // the inflated row.
        this.iconView = (ImageView)this.getRootView().findViewById(R.id.itemIcon);
        this.itemsContainer = (LinearLayout)this.getRootView().findViewById(R.id.itemContainer);
        this.titleView = (TextView)this.getRootView().findViewById(R.id.itemTitle);
        this.subtitleView = (TextView)this.getRootView().findViewById(R.id.itemSubtitle);
        this.desView = (TextView)this.getRootView().findViewById(R.id.itemDes);
        this.dividerView = this.getRootView().findViewById(R.id.itemDivider);
    }

    public void setTitle(String text) {
        if (this.titleView != null) {
            this.titleView.setText(text);
        }
    }

    /**
     * This also forces the subtitle visible, undoing the GONE that createItem sets for an empty
     * subtitle.
     */
    public void setSubtitle(String text) {
        if (this.subtitleView != null) {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setText(text);
        }
    }

    public void setSubtitle(String text, int color) {
        this.setSubtitle(text);
        this.setSubtitleColor(color);
    }

    /** Draws the title in the highlight colour, for a row that should stand out. */
    public void highlight() {
        if (this.titleView != null) {
            this.titleView.setTextColor(this.getResources().getColor(R.color.highlight_red));
        }
    }

    public void setSubtitleColor(int color) {
        if (this.subtitleView != null) {
            this.subtitleView.setTextColor(color);
        }
    }

    /**
     * flag is a drawable resource id, drawn to the left of the subtitle text; setSubtitleFlagRight
     * draws it on the right instead.
     */
    public void setSubtitleFlag(int flag) {
        if (this.subtitleView != null) {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(flag), null, null, null);
        }
    }

    public void setSubtitleFlagRight(int flag) {
        if (this.subtitleView != null) {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(flag), null);
        }
    }

    public void setDesWithColor(String text, int color) {
        this.setDes(text);
        this.setDesColor(color);
    }

    public void setDes(String text) {
        if (this.desView != null) {
            this.desView.setText(text);
        }
    }

    public void setDesColor(int color) {
        if (this.desView != null) {
            this.desView.setTextColor(color);
        }
    }

    /**
     * Stacks the container's children vertically instead of using the orientation from the layout.
     */
    public void setVerticalLayout() {
        if (this.itemsContainer != null) {
            this.itemsContainer.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Takes a View visibility constant. Unlike the other setters, it does not check for null;
     * updateDividers in SettingGroupView calls it for each row.
     */
    public void setShowLine(int visible) {
        this.dividerView.setVisibility(visible);
    }

    public static SettingItemView createItem(Context context, String title, String subtitle, int iconId, String des) {
        SettingItemView settingItemView = new SettingItemView(context);

        try {
            // An iconId of 0 or less hides the icon. An id that cannot be resolved throws, and the
            // catch below then hides the icon.
            settingItemView.iconView.setBackgroundResource(iconId);
            settingItemView.iconView.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            settingItemView.iconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            settingItemView.titleView.setText(title);
        }

        // The title is hidden when it is null or empty, and the subtitle follows the same rule
        // below.
        settingItemView.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(subtitle)) {
            settingItemView.subtitleView.setText(subtitle);
        }

        settingItemView.subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        // The description is set even when empty, and its visibility is left as the layout defines
        // it.
        settingItemView.setDes(des);
        return settingItemView;
    }

    /**
     * Same as createItemLaunchingDes with an empty description.
     */
    public static SettingItemView createItemLaunching(Context context, String title, String subtitle, int iconId, Class<?> cls, Bundle extras) {
        return createItemLaunchingDes(context, title, subtitle, iconId, "", cls, extras);
    }

    public static SettingItemView createItemLaunchingDes(Context context, String title, String subtitle, int iconId, String des, Class<?> cls, Bundle extras) {
        SettingItemView item = createItem(context, title, subtitle, iconId, des);
        // A click on the row starts cls with extras through ActivityRouter, using the context
        // given here.
        item.setOnClickListener(new ActivityLaunchListener(context, cls, extras));
        return item;
    }

    public static SettingItemView createItemWithListener(Context context, String title, String subtitle, int iconId, OnClickListener listener) {
        return createItemWithListenerDes(context, title, subtitle, iconId, "", listener);
    }

    public static SettingItemView createItemWithListenerDes(Context context, String title, String subtitle, int iconId, String des, OnClickListener listener) {
        SettingItemView item = createItem(context, title, subtitle, iconId, des);
        // A null listener leaves the row with no click listener.
        if (listener != null) {
            item.setOnClickListener(listener);
        }

        return item;
    }

    @Override
    public void onClick(View view) {
    }
}
