package com.pelmebex.core.config;

import android.content.Context;

import com.pelmebex.core.api.RequestTask;

// Answers kept for offline use: the last answer the app received for a URL (RequestTask keeps them), or null.
public class ConfigCache {

	public static Object checkResponse(Context context, String url) {
		return RequestTask.getCached(url);
	}
}
