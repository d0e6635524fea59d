/*
 * String and device helpers: a persisted random device id, the first non-loopback IPv4 address,
 * blank and email checks, and human-readable file sizes.
 */
package com.lorsania.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * Word characters, dots, plus or minus before the @, then at least one dot-separated part
	 * after the domain, so a@b alone fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 机器唯一编码: made once, then kept in the app's preferences. */
	public static String getMyUUID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned.
			preferences.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/** 网卡地址: the first IPv4 address that isn't loopback, else null. */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// Four address bytes mean IPv4, so IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only text counts as empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/** 文件大小: bytes as B, KB, MB or GB with two decimals. */
	public static String FormetFileSize(long size) {
		// Uses the default locale, so the decimal separator follows the device's language.
		java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			// For example 1536 bytes gives 1.50KB, while 1023 stays 1023B.
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}
}
