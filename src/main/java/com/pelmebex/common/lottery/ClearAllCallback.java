package com.pelmebex.common.lottery;

import android.view.View;
import android.widget.Toast;

import com.pelmebex.core.api.ResponseCallback;

/**
 * Delete-all result. On failure only a toast is shown, and the list is left as it was.
 */
final class ClearAllCallback implements ResponseCallback {
 
 final MessageFragment fragment;

 ClearAllCallback(MessageFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public void onFailure(Object error) {
  Toast.makeText(fragment.getActivity(), "未成功删除, 请稍后重试", Toast.LENGTH_SHORT).show();
 }

 @Override
 public void onSuccess(int flag, Object obj) {
  // Hides the bar and reloads from the first page; reload also leaves edit mode.
  fragment.deleteBar.setVisibility(View.GONE);
  fragment.adapter.reload();
  fragment.adapter.notifyDataSetChanged();
 }
 
}
