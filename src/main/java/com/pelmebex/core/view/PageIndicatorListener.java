/*
 * Keeps the ImagePagerDialog's page counter in step with the pager. Only page selection is
 * handled; the two scroll callbacks do nothing.
 */
package com.pelmebex.core.view;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

class PageIndicatorListener implements ViewPager.OnPageChangeListener
{
    final ImagePagerDialog dialog;
    final ArrayList items;

    PageIndicatorListener(ImagePagerDialog dialog,
                          ArrayList items) {

        this.dialog = dialog;
        this.items = items;

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        if (this.dialog.tipView != null)
            this.dialog.tipView.setText(" " + (position + 1) + " / " + this.items.size() + " ");

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
