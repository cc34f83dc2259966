/*
 * Horizontally scrolling row of tabs, each inflated from view_tab into a single LinearLayout
 * child. buildTabs rebuilds every tab from a title list, tags each tab with its index and routes
 * its clicks back to onClick, which feeds selectTab. selectTab moves the selected state, reports
 * the current and previous index to the TabSelectListener and scrolls the chosen tab into view.
 * selectedIndex is the shared state: it is -1 until the first build and afterwards survives
 * rebuilds while it is still in range.
 */
package com.pelmebex.rank;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class HorizontalTabBar extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout container;

    /**
     * -1 means nothing is selected yet; selectTab clears the old child's selected state only when
     * this is not -1.
     */
    private int selectedIndex = -1;
    private TabSelectListener tabListener;

    /**
     * Holds the same tab views as the container's children, in index order, and is cleared and
     * refilled together with them.
     */
    public ArrayList tabViews = new ArrayList();

    public HorizontalTabBar(Context context) {
        super(context);
        this.init(context);
    }

    private void init(Context context) {
        setFillViewport(true);
        setSmoothScrollingEnabled(true);
        setScrollbarFadingEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setBackgroundResource(R.drawable.common_tab_back);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        addView(container);
    }

    public void setTabTitles(ArrayList titles) {
        this.setTabData(titles, null);
    }

    public void setTabData(ArrayList titles, ArrayList icons) {
        this.buildTabs(titles, null, false, 3);
    }

    /**
     * Each inflate appends to the container, so child i is the tab just inflated; this only holds
     * because the container is emptied first. When an icons list is given, it must be at least as
     * long as titles, and a 0 entry hides that tab's logo.
     */
    public void buildTabs(ArrayList titles, ArrayList icons, boolean selected, int style) {
        container.removeAllViews();
        tabViews.clear();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int size = titles.size();

        for (int i = 0; i < size; i++) {
            String title = (String) titles.get(i);
            inflater.inflate(R.layout.view_tab, container);
            LinearLayout tabView = (LinearLayout) container.getChildAt(i);
            tabView.setTag(i);
            ImageView logoView = (ImageView) tabView.findViewById(R.id.logo);
            TextView nameView = (TextView) tabView.findViewById(R.id.name);
            nameView.setText(title);
            // tabs without an icon list show no logo
            Integer icon = icons != null ? (Integer) icons.get(i) : Integer.valueOf(0);
            if (icon.intValue() != 0) {
                logoView.setVisibility(View.VISIBLE);
                logoView.setImageResource(icon.intValue());
            } else {
                logoView.setVisibility(View.GONE);
            }

            if (3 == style && selected) {
                tabView.setBackgroundResource(R.drawable.big_tab_back);
                setBackgroundResource(R.drawable.big_tab_back);
            } else if (2 == style && !selected) {
                nameView.setVisibility(View.VISIBLE);
            }

            if (icons != null && icons.size() > 0 && selected) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            tabView.setOnClickListener(this);
            tabViews.add(tabView);
        }

        // Keeps the previous selection across rebuilds but falls back to 0 when the new list is
        // shorter; for example, index 4 with 3 tabs becomes 0. With no titles at all, selectTab
        // rejects index 0 and nothing is selected.
        if (selectedIndex >= container.getChildCount()) {
            selectedIndex = 0;
        }

        if (selectedIndex != -1) {
            this.setSelectedIndex(selectedIndex);
        } else {
            this.setSelectedIndex(0);
        }
    }

    public void setSelectedIndex(int i) {
        this.selectTab(i, true);
    }

    /**
     * Indices at or beyond the child count are ignored without effect. The listener receives (new,
     * previous), and previous is -1 on the first selection.
     */
    public void selectTab(int selected, boolean shouldNotifyListener) {
        if (selected < container.getChildCount() && selected >= -1) {
            int preSelected = selectedIndex;
            if (selectedIndex != -1) {
                container.getChildAt(selectedIndex).setSelected(false);
            }

            container.getChildAt(selected).setSelected(true);
            selectedIndex = selected;
            if (shouldNotifyListener && tabListener != null) {
                tabListener.onTabSelected(selected, preSelected);
            }

            scrollToTab(selected);
        }
    }

    /**
     * Compares the tab's screen position with the scroller's. If the tab sticks out on the left,
     * it scrolls left by the overhang plus 95% of the tab width, and it does the same on the
     * right, revealing almost one tab width beyond it. For example, a 100px tab starting 30px left
     * of the scroller scrolls 30 + 95 = 125px to the left.
     */
    private void scrollToTab(int index) {
        try {
            int loc[] = new int[2];
            View tabView = container.getChildAt(index);
            int viewWidth = tabView.getMeasuredWidth();
            tabView.getLocationOnScreen(loc);

            int scrollerOnScrren[] = new int[2];
            this.getLocationOnScreen(scrollerOnScrren);
            int left = scrollerOnScrren[0] - loc[0];
            if (left > 0) {
                this.smoothScrollTo(
                        this.getScrollX() - left - (int) ((float) viewWidth * 0.95F),
                        0
                );
            }

            int scrollerWidth = this.getMeasuredWidth();
            int right = loc[0] + viewWidth - scrollerOnScrren[0] - scrollerWidth;
            if (right > 0) {
                this.smoothScrollTo(
                        this.getScrollX() + right + (int) ((float) viewWidth * 0.95F),
                        0
                );
            }
        } catch (Exception e) {
            // Failures here, such as a missing child, are only logged, so the selection already
            // made still stands.
            e.printStackTrace();
        }

    }

    public void setOnTabSelectedListener(TabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    public int getCurrentSelectedTabIndex() {
        return this.selectedIndex;
    }

    @Override
    public void onClick(View v) {
        // The tag set in buildTabs is the tab's index, so a click selects that tab and notifies
        // the listener.
        this.setSelectedIndex((Integer) v.getTag());
    }
}
