/*
 * Runs after the fragment's delay and sends a mark-read request with an empty id, whose reply is
 * ignored.
 */
package com.pelmebex.common.lottery;

import com.pelmebex.core.api.ApiClient;

final class MessageLoadTask implements Runnable {
 
 final MessageFragment fragment;

 MessageLoadTask(MessageFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public void run() {
  ApiClient.getInstance().markMqRead(0, new IgnoreResultCallback(this), "");
 }
 
}
