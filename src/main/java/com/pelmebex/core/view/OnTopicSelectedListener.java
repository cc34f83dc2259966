/*
 * Callback contract with one method that receives the selected Topic object.
 */
package com.pelmebex.core.view;

import com.pelmebex.core.model.Topic;

public interface OnTopicSelectedListener {
    public void onTopicSelected(Topic topic);
}
