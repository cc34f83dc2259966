package com.pelmebex.core.view;

/**
 * Told which row of a ListDialog was tapped.
 */
public interface ItemSelectListener {
    void onItemSelected(int index);
}
