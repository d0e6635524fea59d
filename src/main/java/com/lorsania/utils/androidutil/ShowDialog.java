package com.lorsania.utils.androidutil;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast with the given text.
 */
public class ShowDialog {
	public static void showMyToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
