/*
 * Shows TopicManager's shared topic list as rows of columnCount equal-width views and marks one as
 * selected. loadTopics draws what is known at once; when the list is empty it also asks ApiClient
 * for app info with this view as callback. onSuccess stores the reply in TopicManager and redraws.
 * Taps go to a TopicClickListener, which is given this view, the index and the topic.
 */
package com.pelmebex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.model.Topic;
import com.pelmebex.core.model.TopicManager;

import org.json.JSONObject;

// The community's topics as a grid of columnCount columns; a tapped topic is selected and reported.
public class TopicsBlock extends LinearLayout implements ResponseCallback {

    /**
     * Read by both showTopics and setSelectedIndex. It must not change between them, or indices
     * point at the wrong cells.
     */
    public int columnCount = 4;
    OnTopicSelectedListener topicSelectedListener;
    /**
     * -1 means no topic is selected.
     */
    private int selectedIndex = -1;

    public TopicsBlock(Context context) {
        this(context, null);
    }

    public TopicsBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTopicSelectedListener(OnTopicSelectedListener listener) {
        topicSelectedListener = listener;
    }

    /** Shows the known topics; when none are known yet, fetches them with the online settings. */
    public void loadTopics() {
        if (TopicManager.getInstance().topics.isEmpty()) {
            ApiClient.getInstance().loadAppInfo(this);
        }
        // Draws at once even when the list is still empty. The reply redraws the block through
        // onSuccess.
        showTopics();
    }

    private void showTopics() {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < TopicManager.getInstance().topics.size(); i++) {
            // A new row starts every columnCount topics. With 6 topics and 4 columns the rows hold
            // 4 and 2, and each view in the short row takes half its width because all views have
            // weight 1.
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Topic topic = (Topic) TopicManager.getInstance().topics.get(i);
            TextView view = new TextView(getContext());
            view.setText(topic.name);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 12, 0, 12);
            view.setSelected(i == selectedIndex);
            view.setOnClickListener(new TopicClickListener(this, i, topic));
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout row = (LinearLayout) getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // Row i, column j is topic i * columnCount + j. With 4 columns, row 1 column 2 is
                // topic 6.
                row.getChildAt(j).setSelected(i * columnCount + j == index);
            }
        }
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        TopicManager.getInstance().update((JSONObject) data);
        showTopics();
    }

    @Override
    public void onFailure(Object data) {
    }
}
