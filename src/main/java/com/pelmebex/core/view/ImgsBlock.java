package com.pelmebex.core.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.common.util.DisplayUtil;

import java.util.ArrayList;

// The images of a post, three a row; with previewable set, a tapped image opens the image pager.
public class ImgsBlock extends LinearLayout {

    /** Appended to each image URL for the thumbnail (a qiniu resize parameter). */
    public String imageSuffix = "";
    public boolean previewable;
    /** Told the index of a tapped image, when set. */
    public Handler handler;
    private ArrayList images = new ArrayList();
    private ArrayList subItems = new ArrayList();

    public ImgsBlock(Context context) {
        this(context, null);
    }

    public ImgsBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void clearItems() {
        images.clear();
        subItems.clear();
        removeAllViews();
    }

    public void setImages(ArrayList urls) {
        clearItems();
        images.addAll(urls);
        int size = DisplayUtil.dpToPx(getContext(), 80);
        int gap = DisplayUtil.dpToPx(getContext(), 4);
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            NetworkImageView image = new NetworkImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageUrl(urls.get(i) + imageSuffix);
            image.setTag(Integer.valueOf(i));
            image.setOnClickListener(new ItemClickListener(this));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(0, gap, gap, 0);
            row.addView(image, params);
            subItems.add(image);
        }
    }

    public ArrayList getSubItems() {
        return subItems;
    }

    /** The image at index was tapped: previewable blocks show all images, from that one. */
    public void select(int index) {
        if (previewable) {
            ImagePagerDialog.showImagePager(getContext(), images, index);
        }
    }
}
