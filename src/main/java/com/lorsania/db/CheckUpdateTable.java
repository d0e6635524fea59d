package com.lorsania.db;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckUpdateTable {
	/** The installed version number, 0 when it can't be read. */
	public int queryVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
