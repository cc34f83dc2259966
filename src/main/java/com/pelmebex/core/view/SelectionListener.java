package com.pelmebex.core.view;

/**
 * Told when a ball of a NumsView is picked (selected 1) or dropped (selected 0).
 */
public interface SelectionListener {
    void onSelectionChanged(NumberBall ball, int selected);
}
