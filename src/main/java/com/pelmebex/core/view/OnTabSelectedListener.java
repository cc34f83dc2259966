package com.pelmebex.core.view;

public abstract interface OnTabSelectedListener
{
  /**
   * Receives the position of the newly selected tab.
   */
  public abstract void onTabSelected(int position);
}
