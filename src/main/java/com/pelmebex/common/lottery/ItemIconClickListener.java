package com.pelmebex.common.lottery;

import android.view.View;
import android.widget.ImageView;

import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.model.MessageItem;
import com.pelmebex.core.util.NetworkUtils;

 /**
  * Tap on a row's icon. In edit mode it deletes the row; otherwise it marks an unread row read.
  */
 final class ItemIconClickListener implements View.OnClickListener {
  
  final ImageView icon;
  final MessageItem item;
  final MessageAdapter adapter;

  ItemIconClickListener(MessageAdapter adapter, ImageView icon, MessageItem item) {
   this.icon = icon;
   this.item = item;
   this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
   // The icon is disabled so repeated taps send no duplicate request; the callbacks enable it
   // again, and it is enabled at once when no request is sent.
   icon.setEnabled(false);
   if (adapter.editMode) {
    if (!NetworkUtils.isNetworkConnected(adapter.fragment.getActivity())) {
     AppUtils.showNetworkError(adapter.fragment.getActivity());
     icon.setEnabled(true);
    } else {
     ApiClient.getInstance().deleteMq(0, new DeleteCallback(this), item.id);
    }
   } else {
    if (!NetworkUtils.isNetworkConnected(adapter.fragment.getActivity())) {
     AppUtils.showNetworkError(adapter.fragment.getActivity());
     icon.setEnabled(true);
    } else if (!item.read) {
     ApiClient.getInstance().markMqRead(0, new MarkReadCallback(this), item.id);
    } else {
     icon.setEnabled(true);
    }
   }
  }
  
 }
