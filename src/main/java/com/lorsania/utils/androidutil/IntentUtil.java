package com.lorsania.utils.androidutil;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.message.BasicNameValuePair;

public class IntentUtil {
	/** Starts the activity, each pair passed on as a string extra. */
	public static void start_activity(Activity activity, Class<?> cls, BasicNameValuePair... pairs) {
		Intent intent = new Intent(activity, cls);
		for (BasicNameValuePair pair : pairs) {
			intent.putExtra(pair.getName(), pair.getValue());
		}
		activity.startActivity(intent);
	}
}
