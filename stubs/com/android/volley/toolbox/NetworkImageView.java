// Stand-in for Volley's NetworkImageView in the form this app's fork has it (one-argument setImageUrl, circle crop):
// the image is loaded by Universal Image Loader.
package com.android.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class NetworkImageView extends ImageView {

    private int defaultImageResId;
    private int errorImageResId;
    private boolean needToCircle;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image at url; the default image while it loads and for an empty url, the error image when it fails. */
    public void setImageUrl(String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImageResId)
                .showImageForEmptyUri(defaultImageResId).showImageOnFail(errorImageResId).cacheInMemory(true)
                .cacheOnDisk(true).displayer(needToCircle ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }

    public void setDefaultImageResId(int resId) {
        defaultImageResId = resId;
    }

    public void setErrorImageResId(int resId) {
        errorImageResId = resId;
    }

    public void setNeedToCircle(boolean needToCircle) {
        this.needToCircle = needToCircle;
    }
}
