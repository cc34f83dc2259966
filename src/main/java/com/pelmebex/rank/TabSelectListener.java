/*
 * Callback receiving the newly selected tab index and the previous one, which is -1 when nothing
 * was selected before.
 */
package com.pelmebex.rank;

public interface TabSelectListener {
    void onTabSelected(int currentIndex, int previousIndex);
}
