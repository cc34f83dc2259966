/*
 * Shows a String array as a list, one platform simple_list_item_1 text row per entry. setItems
 * swaps in a whole new array and refreshes the list.
 */
package com.pelmebex.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** A list of plain text rows. */
public class TextListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty array, so getCount returns 0 before setItems is called.
     */
    private String[] items = new String[0];

    public TextListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        // Keeps the caller's array itself, not a copy, so later changes to it show after the next
        // refresh.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. The cast holds because simple_list_item_1's root
        // view is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(items[position]);
        return view;
    }
}
