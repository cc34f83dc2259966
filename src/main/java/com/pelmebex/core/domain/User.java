/*
 * Holds one account's fields and the process-wide current account. Accounts are built from JSON,
 * either as a login-style object or as follower and followed entries. They are written to and read
 * back from the private "config" preferences, and parcelled for passing between components.
 * loadSaved and logout are the only methods here that set or clear both current and the user held
 * by ApiClient, so the two stay in step. saveToPrefs writes preferences only and changes neither.
 */
package com.pelmebex.core.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelmebex.core.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable {
	/**
	 * Shared across the process; null means logged out, which is exactly what isLoggedIn reports.
	 */
	public static User current = null;

	public String userId;
	public String token;
	public String userName;
	public String icon;
	public String sid;
	public String accountType;
	public String phone;
	public String alias;

	public static User getCurrent() {
		return current;
	}

	public static User fromJson(JSONObject json) throws JSONException {
		User user = new User();
		user.userId = JsonFieldReader.getString(json, "id");
		user.token = JsonFieldReader.getString(json, "token");
		user.userName = JsonFieldReader.getString(json, "name");
		user.icon = JsonFieldReader.getString(json, "icon");
		// Unlike the other fields, sid is read with optString, so a missing key yields an empty
		// string instead of going through JsonFieldReader.
		user.sid = json.optString("sid", "");

		return user;
	}

	public static User fromFollower(JSONObject json) {
		User user = new User();

		// A null object still yields a User, with every field left null, rather than a null
		// result.
		if (json != null) {
			user.userId = json.optString("follower_id", "");
			user.userName = json.optString("follower_name", "");
			user.icon = json.optString("follower_icon", "");
		}

		return user;
	}
	
	public static User fromFollowed(JSONObject json) {
		User user = new User();

		if (json != null) {
			user.userId = json.optString("user_id", "");
			user.userName = json.optString("followed_name", "");
			user.icon = json.optString("followed_icon", "");
		}

		return user;
	}

	public static boolean isLoggedIn() {
		return current != null;
	}

	public static void logout(Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// clear() removes every key in the "config" file, not only the five account keys written
		// by saveToPrefs.
		editor.clear();
		editor.commit();
		ApiClient.getInstance().setUser(null);

		User.current = null;
	}

	public static void saveToPrefs(Context context, User user) {
		final SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edtior = sp.edit();

		edtior.putString("id", user.userId);
		edtior.putString("token", user.token);
		edtior.putString("name", user.userName);
		edtior.putString("icon", user.icon);

		edtior.putString("sid", user.sid);

		edtior.commit();
	}

	public static User loadSaved(Context context) {
		final SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String id = sp.getString("id", null);
		String sid = sp.getString("sid", null);

		User user = null;
		// Both id and sid must be non-empty; for example, a saved id with no sid leaves current
		// untouched and returns null.
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(sid)) {
			user = new User();

			user.userId = id;

			user.token = sp.getString("token", "");
			user.userName = sp.getString("name", "");
			user.icon = sp.getString("icon", "");
			user.sid = sid;

			User.current = user;
			ApiClient.getInstance().setUser(user);
		}

		return user;
	}

	@Override
	public String toString() {
		return " id " + userId + " token " + token + " name " + userName
				+ " icon " + icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parcel values are read back in write order, so the creator must read these five strings
		// in this exact sequence; accountType, phone and alias are not written.
		out.writeString(userId);
		out.writeString(token);
		out.writeString(userName);
		out.writeString(icon);
		out.writeString(sid);
	}

	public static final Parcelable.Creator CREATOR = new UserCreator();
}
