/*
 * Accessibility delegate for a PagerView. It reports the pager's class name and whether there is
 * more than one page, and it lets accessibility actions move one page forward or back. It reads
 * the pager's pagerAdapter and currentItem fields directly.
 */
package com.pelmebex.core.view;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends android.support.v4.view.a_2
{
    PagerAccessibilityDelegate(PagerView pagerView)
    {
        super();
        this.pager = pagerView;
    }

    @Override
    public void a(View host, android.support.v4.view.a.a_2 info)
    {
        super.a(host, info);
        info.a(PagerView.class.getName());
        info.a(canScrollPages());
        // canScrollHorizontally(1) checks for a page after the current one, and -1 checks for one
        // before it.
        if (this.pager.canScrollHorizontally(1))
        {
            info.a('\u1000');
        }
        if (this.pager.canScrollHorizontally(-1))
        {
            info.a('\u2000');
        }
    }


    @Override
    public boolean a(View host, int action, Bundle args)
    {
        // Any action the superclass handles returns true before the page-moving cases are tried.
        if (super.a(host, action, args))
        {
            return true;
        }
        switch (action)
        {
            case 4096:
                if (this.pager.canScrollHorizontally(1))
                {
                    // Moves exactly one page. When there is no next page the method returns false,
                    // so the action counts as not handled.
                    this.pager.setCurrentItem(this.pager.currentItem + 1);
                    return true;
                }
                return false;
            case 8192:
                if (this.pager.canScrollHorizontally(-1))
                {
                    this.pager.setCurrentItem(this.pager.currentItem - 1);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }


    @Override
    public void d(View host, AccessibilityEvent event)
    {
        super.d(host, event);
        event.setClassName(PagerView.class.getName());
        android.support.v4.view.a.z record = android.support.v4.view.a.z.a();
        record.a(canScrollPages());
        // The page count and current index are read only for event type 4096, and only when an
        // adapter is set.
        if ((event.getEventType() == 4096) && (pager.pagerAdapter != null))
        {
            record.a(pager.pagerAdapter.getCount());
            record.b(pager.currentItem);
            record.c(pager.currentItem);
        }
    }

    private boolean canScrollPages() {

        // With no adapter, or only one page, there is nothing to scroll: a count of 1 gives false
        // and a count of 2 gives true.
        return (pager.pagerAdapter != null) && (pager.pagerAdapter.getCount() > 1);
    }

    final PagerView pager;

}
