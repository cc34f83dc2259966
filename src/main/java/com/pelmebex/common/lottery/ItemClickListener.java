/*
 * Opens a message when its row is tapped outside edit mode, checking the network first.
 */
package com.pelmebex.common.lottery;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.model.MessageItem;
import com.pelmebex.core.util.NetworkUtils;

final class ItemClickListener implements View.OnClickListener {
 
 final ImageView icon;
 final MessageItem item;
 final MessageAdapter adapter;

 ItemClickListener(MessageAdapter adapter, MessageItem item, ImageView icon) {
  this.adapter = adapter;
  this.item = item;
  this.icon = icon;
 }

 @Override
 public void onClick(View v) {
  if (!adapter.editMode) {
   if (!NetworkUtils.isNetworkConnected(adapter.fragment.getActivity())) {
    Toast.makeText(adapter.fragment.getActivity(), "请联网后重试", Toast.LENGTH_SHORT).show();
   } else {
    // An unread item is marked read on the server before opening. OpenItemCallback opens it
    // whether that call succeeds or fails, so a failed mark never blocks opening.
    if (!item.read) {
     ApiClient.getInstance().markMqRead(0, new OpenItemCallback(this), item.id);
    } else {
     adapter.openItem(item);
    }
   }
  }
 }
  
}
