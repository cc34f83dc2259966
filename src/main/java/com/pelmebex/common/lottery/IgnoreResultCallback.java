/*
 * Receives the reply to the mark-read request that the delayed load task sends, and does nothing
 * with either outcome.
 */
package com.pelmebex.common.lottery;

import com.pelmebex.core.api.ResponseCallback;

final class IgnoreResultCallback implements ResponseCallback {
 
 final MessageLoadTask task;

 IgnoreResultCallback(MessageLoadTask task) {
  this.task = task;
 }

 @Override
 public void onFailure(Object error) {
  // ignore mark failed
 }

 @Override
 public void onSuccess(int flag, Object obj) {
  // ignore mark success
 }
 
}
