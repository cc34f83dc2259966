/*
 * Callback contract with one method that receives the new index as an int.
 */
package com.pelmebex.core.view;

public interface OnIndexChangedListener {
    public void onIndexChanged(int idx);
}
