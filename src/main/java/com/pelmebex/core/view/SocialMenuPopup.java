/*
 * Wraps a PopupWindow around a menu layout and attaches click listeners to four of its views by
 * id. The constructor makes a tap outside the popup close it.
 */
package com.pelmebex.core.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

// The community's menu popup: my page, new post, refresh, back to top.
public class SocialMenuPopup extends PopupWindow {

    public SocialMenuPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // A background lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * The content view must contain a view with id menu_profile. The other three setters need
     * menu_new_post, menu_refresh and menu_top in the same way.
     */
    public void setProfileListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.menu_profile).setOnClickListener(listener);
    }

    public void setNewPostListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.menu_new_post).setOnClickListener(listener);
    }

    public void setRefreshListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.menu_refresh).setOnClickListener(listener);
    }

    public void setScrollTopListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.menu_top).setOnClickListener(listener);
    }
}
