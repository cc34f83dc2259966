package com.pelmebex.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The community's topics, as the server's online settings ("topics") list them.
 */
public class TopicManager {

    private static final TopicManager instance = new TopicManager();

    public ArrayList topics = new ArrayList();

    public static TopicManager getInstance() {
        return instance;
    }

    /** Replaces the topics with those of the settings, when they hold any. */
    public void update(JSONObject settings) {
        JSONArray list = settings.optJSONArray("topics");
        if (list == null) {
            return;
        }
        ArrayList loaded = new ArrayList();
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.optJSONObject(i);
            Topic topic = new Topic();
            topic.id = json.optString("id");
            topic.name = json.optString("name");
            loaded.add(topic);
        }
        topics = loaded;
    }
}
