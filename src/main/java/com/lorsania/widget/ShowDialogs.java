package com.lorsania.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class ShowDialogs {
	/** 登录中: a spinner with the message, which the caller shows and dismisses. */
	public static Dialog cloginDialog(Activity activity, String message) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		return dialog;
	}
}
