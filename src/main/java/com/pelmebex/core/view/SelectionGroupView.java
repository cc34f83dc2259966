/*
 * Custom ViewGroup that places an optional title on top and a grid of TextView items below it, in
 * columnCount columns. create builds the items as ParamViews from paired label and value arrays,
 * and can append a numeric EditText after them. onMeasure works out the column width and total
 * height and stores the width in itemWidth, which onLayout then uses to place each row. onClick
 * applies the selection rules, where item 0 acts as the default option that excludes the rest.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmebex.common.util.DisplayUtil;

import java.util.ArrayList;

public class SelectionGroupView extends ViewGroup implements View.OnClickListener {
    private TextView       titleView = null;
    /**
     * Items in the order they were added, with index 0 as the default item. The title is a child
     * view but is not stored in this list.
     */
    private ArrayList      subItems  = new ArrayList();
    public  int            columnCount      = 4;
    /**
     * Written by onMeasure and read by onLayout, so layout depends on a measure pass having run
     * first.
     */
    public  int            itemWidth        = 0;
    /**
     * The 10 here is replaced in initView by 10 dp converted to pixels.
     */
    public  int            itemSpacing      = 10;
    public  int            defaultSelection = -1;
    public  boolean        multiSelect      = false;

    public SelectionGroupView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        itemSpacing = DisplayUtil.dpToPx(getContext(), 10.0f);
        setBackgroundColor(0xffffffff);
        setBackgroundResource(R.drawable.shape_card_bg);
        // 40 dp of padding on every side; onMeasure adds the top and bottom padding to the
        // measured height.
        int padding = DisplayUtil.dpToPx(getContext(), 40.0f);
        setPadding(padding, padding, padding, padding);
    }

    public void setTitle(TextView view) {
        this.titleView = view;
        this.addView(this.titleView);
    }

    /**
     * The title view is built only once; later calls just replace its text.
     */
    public void setTitle(String title) {
        if (this.titleView == null) {
            this.titleView = new TextView(this.getContext());
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            this.titleView.setText(title);
            this.titleView.setPadding(0, 0, 0, DisplayUtil.dpToPx(this.getContext(), 20.0F));
            this.titleView.setTextColor(this.getResources().getColor(R.color.grey_text_color));
            this.setTitle(this.titleView);
        } else {
            this.titleView.setText(title);
        }

        this.requestLayout();
    }

    /**
     * A null view is ignored, but a layout pass is still requested. Each added item sends its
     * clicks to this group's onClick.
     */
    public void addSubItem(TextView view) {
        if (view != null) {
            view.setOnClickListener(this);
            this.subItems.add(view);
            this.addView(view);
        }

        this.requestLayout();
    }

    public ArrayList getSubItems() {
        return this.subItems;
    }

    /**
     * Returns null for an empty list or when index >= size; a negative index still reaches
     * ArrayList.get.
     */
    public TextView getSubItem(int index) {
        return this.subItems != null && this.subItems.size() > 0 && index < this.subItems.size() ? (TextView) this.subItems.get(index) : null;
    }

    /**
     * The cast fails for the EditText that create can append, so use this only for indexes of
     * ParamView items.
     */
    public ParamView getParamView(int index) {
        return (ParamView) this.getSubItem(index);
    }

    /**
     * Selects position. clearAll deselects item 0, and clearOthers deselects every item except
     * position. For example, with clearAll true, clearOthers false and position 2 on [on, off, on,
     * on], the result is [off, off, on, on]. A position >= size changes nothing.
     */
    public void setSelectedItem(boolean clearAll, boolean clearOthers, int position) {
        if (this.subItems != null && this.subItems.size() > 0 && position < this.subItems.size()) {
            if (clearAll) {
                // If position is 0, the loop below selects item 0 again after it was cleared here.
                TextView first = (TextView) this.subItems.get(0);
                first.setSelected(false);
            }

            for (int i = 0; i < this.subItems.size(); ++i) {
                TextView item = (TextView) this.subItems.get(i);
                if (position == i) {
                    item.setSelected(true);
                } else if (i == 0 && clearAll) {
                    item.setSelected(false);
                } else if (clearOthers) {
                    item.setSelected(false);
                }
            }
        }
    }

    // True when the first item is selected or no other item is selected.
    public boolean isDefaultSelected() {
        boolean isDefault = true;

        // For example, [off, on, off] yields false and [on, on, off] yields true; an empty list
        // yields true.
        if (this.subItems.size() <= 0 || !((TextView) this.subItems.get(0)).isSelected()) {
            for (int i = 1; i < this.subItems.size(); ++i) {
                TextView item = (TextView) this.subItems.get(i);
                if (item.isSelected()) {
                    isDefault = false;
                }
            }
        }

        return isDefault;
    }

    /**
     * Used after a later item is deselected: when no later item stays selected, selection falls
     * back to item 0 alone.
     */
    public void resetSelection() {
        if (this.isDefaultSelected()) {
            this.setSelectedItem(false, true, 0);
        }

    }

    /**
     * Numeric, single-line field that starts at "0" and is styled to match the item cards.
     */
    public static EditText createInputField(Context context) {
        EditText editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.bg_card_param);
        editText.setText("0");
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        editText.setTextColor(context.getResources().getColor(R.color.grey_text_color));
        return editText;
    }

    /**
     * Labels and values are paired by index. When either array is null or their lengths differ, no
     * ParamViews are added. Only index 0 gets true as its third ParamView argument. The optional
     * input field goes last, at index values.length.
     */
    public static SelectionGroupView create(Context context, String title, int columns, int defaultSelection, boolean showInputField, boolean multiSelect, String[] items, String[] values) {
        SelectionGroupView view = new SelectionGroupView(context);
        view.columnCount = columns;
        view.multiSelect = multiSelect;
        view.defaultSelection = defaultSelection;
        if (!TextUtils.isEmpty(title)) {
            view.setTitle(title);
        }

        int i;
        if (values != null && items != null && values.length == items.length) {
            for (i = 0; i < values.length; ++i) {
                view.addSubItem(ParamView.create(context, items[i], i == 0, values[i]));
            }
        }

        if (showInputField) {
            view.addSubItem(createInputField(context));
        }

        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Divides the width left after padding and the gaps between columns. For example, width
        // 1080, padding 120 each side, spacing 30 and 4 columns gives (1080 - 240 - 90) / 4 = 187.
        // A columnCount of 0 would divide by zero.
        int columnWidth = (width - this.getPaddingLeft() - this.getPaddingRight() - (this.columnCount - 1) * this.itemSpacing) / this.columnCount;
        this.itemWidth = columnWidth;
        int y = 0;
        int index;
        if (this.titleView != null) {
            // Height comes from text size times 1.25 plus vertical padding, not from the text's
            // own measure. For example, a 48 px text size with 60 px bottom padding gives 60 + 60
            // = 120.
            index = (int) (this.titleView.getTextSize() * 1.25f + (float) this.titleView.getPaddingTop() + (float) this.titleView.getPaddingBottom());
            this.titleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(index, MeasureSpec.EXACTLY));
            y = y + index;
        }

        // One spacing gap is added before the first row.
        y += this.itemSpacing;

        // A row's height is added once for every columnCount items.
        int count = 0;
        for (index = 0; index < this.subItems.size(); ++index) {
            TextView item = (TextView) this.subItems.get(index);
            if (item != null) {
                int h = (int) (item.getTextSize() * 1.25f + (float) item.getPaddingTop() + (float) item.getPaddingBottom());
                item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                // Each row adds the spacing plus the height of its first item. For example, 9
                // items in 4 columns add rows at counts 0, 4 and 8, so three rows in all.
                if (0 == count % this.columnCount) {
                    y = y + this.itemSpacing + h;
                }
                ++count;
            }
        }
        // Width is the spec size whatever the spec mode; height is the padding plus the
        // accumulated rows.
        this.setMeasuredDimension(width, this.getPaddingTop() + this.getPaddingBottom() + y);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = this.getPaddingTop();
        int left = this.getPaddingLeft();
        if (this.titleView != null) {
            // The first row of items starts directly under the title's measured bottom.
            this.titleView.layout(left, top, left + this.titleView.getMeasuredWidth(), top + this.titleView.getMeasuredHeight());
            top += this.titleView.getMeasuredHeight();
        }

        int count = 0;
        for (int i = 0; i < this.subItems.size(); ++i) {
            TextView view = (TextView) this.subItems.get(i);
            if (view != null) {
                view.layout(left, top, left + this.itemWidth, top + view.getMeasuredHeight());
                ++count;
                // After every columnCount-th item, the next item starts a new row: top moves down
                // by this item's height plus the spacing, and left returns to the padding.
                if (0 == count % this.columnCount) {
                    top = top + view.getMeasuredHeight() + this.itemSpacing;
                    left = this.getPaddingLeft();
                } else {
                    left = left + this.itemWidth + this.itemSpacing;
                }
            }
        }
    }

    /**
     * Clicking item 0 selects it and clears all others. Clicking a selected later item deselects
     * it and falls back to item 0 if nothing else stays selected. Clicking an unselected later
     * item selects it, deselects item 0 and, unless multiSelect, the others.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view instanceof ParamView) {
                ParamView paramView = (ParamView) view;
                for (int i = 0; i < this.subItems.size(); ++i) {
                    // The clicked view's index is found by equals against subItems, and the loop
                    // keeps scanning after a match.
                    if (paramView.equals(this.subItems.get(i))) {
                        if (i == 0) {
                            // Clicking item 0 while it is already selected changes nothing, so
                            // item 0 cannot be toggled off.
                            if (!paramView.isSelected()) {
                                this.setSelectedItem(false, true, 0);
                            }
                        } else {
                            if (paramView.isSelected()) {
                                paramView.setSelected(false);
                                // For example, with [off, off, on], clicking item 2 turns it off;
                                // no later item stays selected, so item 0 becomes the only
                                // selection.
                                this.resetSelection();
                            } else {
                                // For example, with multiSelect false, clicking item 3 on [on, on,
                                // off, off] gives [off, off, off, on]; with multiSelect true, item
                                // 1 stays on.
                                this.setSelectedItem(true, !this.multiSelect, i);
                            }
                        }
                    }
                }
                // Called on the clicked view after its selected state has been updated.
                paramView.refreshState();

            } else if (view instanceof EditText) {
            }
        } catch (Exception e) {
        }
    }
}
