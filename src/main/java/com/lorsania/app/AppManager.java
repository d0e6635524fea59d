/*
 * One shared stack of open activities: BaseActivity adds each on creation and removes it on
 * destruction, and finishAllActivity finishes them all at once.
 */
package com.lorsania.app;

import android.app.Activity;

import java.util.Stack;

/** The stack of the app's open activities. */
public class AppManager {
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void finishAllActivity() {
		// Iterates over a copy so that removals made while finishing can't disturb the loop.
		for (Activity activity : activityStack.toArray(new Activity[0])) {
			activity.finish();
		}
		activityStack.clear();
	}
}
