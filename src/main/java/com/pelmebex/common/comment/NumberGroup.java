/*
 * Parses one prediction group from JSON. Each entry of the lines array becomes a NumberLine
 * holding its numbers and hit numbers as strings.
 */
package com.pelmebex.common.comment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One group of a post's prediction: its lines of numbers.
 */
public class NumberGroup {

	public ArrayList lines = new ArrayList();

	static NumberGroup fromJson(JSONObject json) throws JSONException {
		NumberGroup group = new NumberGroup();
		JSONArray lines = json.optJSONArray("lines");
		// A missing array gives an empty group or line, not an error. An entry that is not an
		// object throws JSONException.
		for (int i = 0; lines != null && i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			NumberLine line = new NumberLine();
			// A line without a red key counts as red.
			line.isRed = l.optBoolean("red", true);
			JSONArray numbers = l.optJSONArray("numbers");
			for (int j = 0; numbers != null && j < numbers.length(); j++) {
				line.numbers.add(numbers.getString(j));
			}
			JSONArray hits = l.optJSONArray("hits");
			for (int j = 0; hits != null && j < hits.length(); j++) {
				line.hitNumbers.add(hits.getString(j));
			}
			group.lines.add(line);
		}
		return group;
	}
}
