/*
 * Shows a full-screen dialog that pages through a list of items with a ViewPager and lays a " n /
 * total " page counter over it. The static showImagePager builds the dialog, calls setItems with a
 * click listener built around the dialog, and then shows it. The constructor must run first,
 * because setItems adds its views into the root layout that initViews looks up.
 * PageIndicatorListener reads the package-visible tipView to update the counter as pages change.
 */
package com.pelmebex.core.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelmebex.common.util.DisplayUtil;

import java.util.ArrayList;

// 图片浏览的dialog
public class ImagePagerDialog extends Dialog {
    //一整个dialog
    private RelativeLayout root;
    /**
     * Package-visible so the page-change listener can rewrite the counter. It stays null until
     * setItems accepts its input.
     */
    TipNumber tipView;

    //dialog的构造方法
    public ImagePagerDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    // 设置每一页的item
    public void setItems(ArrayList items, int selectedIndex, View.OnClickListener clicker) {
        // If any check fails nothing is added, so the dialog shows an empty root.
        if(items != null && items.size()>0 && clicker!=null && selectedIndex >= 0) {
            ViewPager pager = new ViewPager(getContext());
            pager.setAdapter(new ImagePagerAdapter(this,items, clicker));
            pager.setCurrentItem(selectedIndex);
            // Keeps every page alive offscreen, so no page is rebuilt while swiping.
            pager.setOffscreenPageLimit(items.size());
            pager.setOnPageChangeListener(new PageIndicatorListener(this, items));
            root.addView(pager);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(0, DisplayUtil.dpToPx(this.getContext(), 80), 0, 0);
            // 显示当前页码
            tipView = new TipNumber(getContext());
            tipView.setText(" "+(selectedIndex+1) +" / "+items.size()+ " ");
            tipView.backgroundColor = 0x44999999;
            // Added after the pager, so RelativeLayout draws the counter on top of it.
            root.addView(tipView, params);
        }
    }

    private void initViews() {
        setContentView(R.layout.image_pager_dialog);
        root = (RelativeLayout) findViewById(R.id.image_pager_root);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The cast relies on root's parent supplying FrameLayout params. Sizing to the display's
        // pixel width and height makes root fill the screen.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)(root.getLayoutParams());
        DisplayMetrics m = getContext().getResources().getDisplayMetrics();
        params.width = m.widthPixels;
        params.height = m.heightPixels;
        root.setLayoutParams(params);
    }

    //显示图片的静态方法
    public static ImagePagerDialog showImagePager(Context context, ArrayList imgs, int selectedIndex) {
        // 有参数传递才显示
        if(context !=null && imgs != null) {
            try {

                ImagePagerDialog dlg = new ImagePagerDialog(context, R.style.full_screen_dialog);
                // If setItems rejects the list (empty, or a negative index), the dialog is still
                // shown, just empty. Any exception here returns null instead of a dialog.
                dlg.setItems(imgs, selectedIndex, new ImagePagerDismissListener(dlg));
                dlg.show();
                return dlg;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
