/*
 * Handles the reply to marking one message read from its icon. Both outcomes enable the icon
 * again, and success also records the item as read and shows the icon selected.
 */
package com.pelmebex.common.lottery;

import android.widget.Toast;

import com.pelmebex.core.api.ResponseCallback;

final class MarkReadCallback implements ResponseCallback {
 
 final ItemIconClickListener clickListener;

 MarkReadCallback(ItemIconClickListener clickListener) {
  this.clickListener = clickListener;
 }

 @Override
 public void onFailure(Object error) {
  clickListener.icon.setEnabled(true);
  Toast.makeText(clickListener.adapter.fragment.getActivity(), "未成功标记为已阅读", Toast.LENGTH_SHORT).show();
 }

 @Override
 public void onSuccess(int flag, Object obj) {
  clickListener.icon.setEnabled(true);
  try {
   clickListener.item.read = true;
   clickListener.icon.setSelected(true);
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
 
}
