/*
 * Checks the image pager dialog through ImgsBlock: with previewable set, a click on one sub-item
 * opens a dialog at that image, paging moves the " n / total " tip, and a tap on a page closes it.
 * With previewable left unset, a click opens nothing, and showImagePager given a null list returns
 * null.
 */
package com.pelmebex.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerDialogTest {

    @Test
    public void aPostsPreviewableImageOpensThePagerAtItAndATapClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImgsBlock block = new ImgsBlock(activity);
        // Without this flag a click opens no dialog, as the second test shows.
        block.previewable = true;
        block.setImages(new ArrayList(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg")));
        assertEquals(3, block.getSubItems().size());
        ((View) block.getSubItems().get(1)).performClick();

        ImagePagerDialog dialog = (ImagePagerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The tip is one-based: the clicked sub-item has index 1 of three images, so it reads " 2
        // / 3 ".
        assertEquals(" 2 / 3 ", dialog.tipView.getText().toString());
        ViewPager pager = (ViewPager) ((RelativeLayout) dialog.findViewById(0x7f0d021c)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(" 3 / 3 ", dialog.tipView.getText().toString());
        // Pending main-thread tasks are run first, so the tap below is handled after them.
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nothingToShowGivesNoPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null image list gives null rather than a dialog.
        assertNull(ImagePagerDialog.showImagePager(activity, null, 0));
        ImgsBlock block = new ImgsBlock(activity);
        block.setImages(new ArrayList(Arrays.asList("http://127.0.0.1/a.jpg")));
        ((View) block.getSubItems().get(0)).performClick();
        // previewable was never set on this block, so the click shows nothing.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
