/*
 * Stores the tapped topic on CommentTabFragment before calling reloadList, which reads it as the
 * list filter.
 */
package com.pelmebex.common.lottery;

import com.pelmebex.core.model.Topic;
import com.pelmebex.core.view.OnTopicSelectedListener;

class TopicSelectedListener implements OnTopicSelectedListener {
	final CommentTabFragment owner;

	TopicSelectedListener(CommentTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTopicSelected(Topic topic) {
		this.owner.selectedTopic = topic;
		this.owner.reloadList();
	}
}
