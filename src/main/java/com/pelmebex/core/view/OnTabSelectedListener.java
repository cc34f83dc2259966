/*
 * Callback contract with one method that receives the selected tab's position.
 */
package com.pelmebex.core.view;

public interface OnTabSelectedListener
{
  public void onTabSelected(int position);
}
