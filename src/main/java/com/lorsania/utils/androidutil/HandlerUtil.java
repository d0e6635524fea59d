package com.lorsania.utils.androidutil;

/** The photo that a list hands to ShowPhotosActivity. */
public class HandlerUtil {
	public static int position;
	public static String fid;
	public static String filename;
	public static String size;
}
