/*
 * Pager adapter that shows one NetworkImageView per banner and wires each page to a
 * BannerClickListener that opens that banner's link. When the banner list is null or empty, it
 * uses the imageUrls list instead, and those pages get an image but no click handler. Each page
 * view is also the key the pager stores, so isViewFromObject is a plain identity check. A single
 * default drawable covers both the loading and the failed image.
 */
package com.pelmebex.rank;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.rank.model.BannerItem;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    private ArrayList imageUrls = new ArrayList();
    private ArrayList banners = new ArrayList();
    private int defaultImageRes = 0;

    /**
     * Package-visible so that BannerClickListener can launch the web view with it.
     */
    Context context;

    public BannerPagerAdapter(ArrayList banners, Context context) {
        super();

        this.banners = banners;

        this.context = context;
    }

    public void setDefaultImage(int resId) {
        defaultImageRes = resId;
    }

    // page count
    @Override
    public int getCount() {
        // A non-empty banner list decides the count; for example, 3 banners give 3 pages whatever
        // imageUrls holds.
        return this.banners != null && this.banners.size() > 0 ? this.banners.size() : this.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    // creates the page at the given position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView imageView = new NetworkImageView(container.getContext());
        if (this.banners != null && this.banners.size() > 0) {
            BannerItem item = (BannerItem) this.banners.get(position);
            imageView.setImageUrl(item.imageUrl);
            imageView.setOnClickListener(new BannerClickListener(this, item));
        } else {
            imageView.setImageUrl((String) imageUrls.get(position));
        }

        // A resId of 0 or below selects the built-in banner_default drawable for both
        // placeholders.
        imageView.setDefaultImageResId(this.defaultImageRes > 0 ? this.defaultImageRes : R.drawable.banner_default);
        imageView.setErrorImageResId(this.defaultImageRes > 0 ? this.defaultImageRes : R.drawable.banner_default);
        container.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    // removes the page from the pager
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
