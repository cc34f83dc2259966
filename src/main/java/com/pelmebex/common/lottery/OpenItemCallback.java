/*
 * Handles the reply to marking a tapped unread message read. Success also records the item as read
 * and selects its icon, and both outcomes open the item.
 */
package com.pelmebex.common.lottery;

import com.pelmebex.core.api.ResponseCallback;

final class OpenItemCallback implements ResponseCallback {
 
 final ItemClickListener listener;

 OpenItemCallback(ItemClickListener listener) {
  this.listener = listener;
 }

 @Override
 public void onFailure(Object error) {
  listener.adapter.openItem(listener.item);
 }

 @Override
 public void onSuccess(int flag, Object obj) {
  try {
   listener.item.read = true;
   listener.icon.setSelected(true);
   listener.adapter.openItem(listener.item);
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
 
}
