/*
 * Supplies ViewPager pages from a list of image URL strings, building each image view when the
 * pager asks for it and removing it when the pager drops it.
 */
package com.pelmebex.core.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

// The pages of the image pager: one full-size image each; a tap on it goes to the clicker.
class ImagePagerAdapter extends PagerAdapter {

    final ImagePagerDialog dialog;
    /**
     * instantiateItem casts each element to String, so the list must hold only URL strings; its
     * size is the page count.
     */
    final ArrayList items;
    final View.OnClickListener clicker;

    ImagePagerAdapter(ImagePagerDialog dialog, ArrayList items, View.OnClickListener clicker) {
        this.dialog = dialog;
        this.items = items;
        this.clicker = clicker;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView image = new NetworkImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageUrl((String) items.get(position));
        image.setOnClickListener(clicker);
        container.addView(image);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
