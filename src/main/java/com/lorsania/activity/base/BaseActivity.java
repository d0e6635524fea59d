/*
 * Base of the app's screens: on creation it registers the activity with AppManager and loads the
 * saved user from the tvuserInfo preferences into protected fields. onDestroy removes the activity
 * from the stack again. Subclasses read uid, token and space for their server calls.
 */
package com.lorsania.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lorsania.app.AppManager;
import com.lorsania.app.MyApplication;

/** Every screen: the logged-in user from the preferences LoginDao saves, and the activity stack. */
public class BaseActivity extends Activity implements View.OnClickListener {
	protected MyApplication myApp;
	protected AppManager appManager;
	/**
	 * uid, token, space and username are empty strings when nothing is saved, and isEnter defaults
	 * to "0".
	 */
	protected String uid;
	protected String token;
	protected String space;
	protected String username;
	protected String isEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
		SharedPreferences preferences = getSharedPreferences("tvuserInfo", Context.MODE_PRIVATE);
		uid = preferences.getString("tv_uid", "");
		token = preferences.getString("tv_utoken", "");
		space = preferences.getString("homeSpace", "");
		username = preferences.getString("username", "");
		isEnter = preferences.getString("isenter", "0");
	}

	@Override
	protected void onDestroy() {
		appManager.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Empty so that subclasses override only the clicks they handle and can pass this as any
	 * view's listener.
	 */
	@Override
	public void onClick(View v) {
	}
}
