/*
 * Handles the server's reply to deleting one message from its icon in edit mode. On either outcome
 * it enables the icon again.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.widget.Toast;

import com.pelmebex.core.api.ResponseCallback;

final class DeleteCallback implements ResponseCallback {
 
 final ItemIconClickListener clickListener;

 DeleteCallback(ItemIconClickListener clickListener) {
  this.clickListener = clickListener;
 }

 @Override
 public void onFailure(Object error) {
  clickListener.icon.setEnabled(true);
  Toast.makeText(clickListener.adapter.fragment.getActivity(), "未成功删除，请稍后重试", Toast.LENGTH_SHORT).show();
 }

 @Override
 public void onSuccess(int flag, Object obj) {
  clickListener.icon.setEnabled(true);
  try {
   clickListener.adapter.removeItem(clickListener.item);
   // When the last item is gone, the screen leaves edit mode, hides the delete bar and clears the
   // paging cursor, so the next load starts fresh.
   if (clickListener.adapter.getCount() <= 0) {
    clickListener.adapter.fragment.deleteBar.setVisibility(View.GONE);
    clickListener.adapter.editMode = false;
    clickListener.adapter.lastId = "";
    clickListener.adapter.updateEmptyView();
   }
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
 
}
