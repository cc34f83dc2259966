/*
 * Click listener bound to one topic and its index in a TopicsBlock. On click it marks that index
 * selected and then reports the topic. When the block has no topicSelectedListener, the click
 * changes nothing, not even the selection.
 */
package com.pelmebex.core.view;

import android.view.View;

import com.pelmebex.core.model.Topic;

class TopicClickListener implements View.OnClickListener {
    final TopicsBlock block;
    final int index;
    final Topic topic;

    TopicClickListener(TopicsBlock block, int index, Topic topic) {
        this.block = block;
        this.index = index;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        if (this.block.topicSelectedListener != null) {
            this.block.setSelectedIndex(this.index);
            this.block.topicSelectedListener.onTopicSelected(this.topic);
        }

    }
}
