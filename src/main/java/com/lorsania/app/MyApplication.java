/*
 * Builds, once at startup, the app-wide Volley request queue and an ImageLoader whose cache is an
 * LruCache of bitmaps keyed by URL and measured in kilobytes. Adapters reach the loader through
 * the static getter, which returns null until onCreate has run. Bitmaps leaving the cache are kept
 * as soft references in mReusableBitmaps.
 */
package com.lorsania.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lorsania.config.ConfigFile;
import com.lorsania.entity.CheckUpdate;
import com.lorsania.exception.LogcatHelper;
import com.lorsania.utils.common.StringUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyApplication extends Application {
	public static RequestQueue mQueue;
	private static ImageLoader imageLoader;
	public String myuuid;//获取机器唯一编码
	public String networkIp;//网卡地址
	public static LruCache<String, Bitmap> imagesCache=null;
	public static ImageLoader getImageLoader() {
		return imageLoader;
	}
	public static HashSet<SoftReference<Bitmap>> mReusableBitmaps = new HashSet< SoftReference<Bitmap>>();
	public static boolean DEBUG = true;
	/**
	 * Cache limit in the kilobyte units sizeOf returns, so about 5 MB of bitmap bytes.
	 */
	private static int DEFAULT_MEM_CACHE_SIZE =5120;

	public static LruCache<String, Bitmap> getImagesCache() {
		return imagesCache;
	}


	/**
	 *  软件更新对象
	 */
	public CheckUpdate checkupdate;

	public CheckUpdate getCheckupdate() {
		return checkupdate;
	}
	public void setCheckupdate(CheckUpdate checkupdate) {
		this.checkupdate = checkupdate;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/**获取机器唯一编码*/
		myuuid = StringUtil.getMyUUID(this);
		/**获取机器网络地址*/
		networkIp=StringUtil.getLocalIpAddress();
		mQueue = Volley.newRequestQueue(getApplicationContext());
		// The cache is created before the ImageLoader, whose ImageCache callbacks read and write
		// it.
		imagesCache=new LruCache<String, Bitmap>(DEFAULT_MEM_CACHE_SIZE){
			// Runs on replacement and explicit removal as well as on eviction, since the evicted
			// flag is not checked.
			@Override
			protected void entryRemoved(boolean evicted, String key,
										Bitmap oldValue, Bitmap newValue) {
				//加入到软引用中         
				mReusableBitmaps.add(new SoftReference<Bitmap>(oldValue));
				if (DEBUG) {
					Log.e("free1",String.valueOf(Runtime.getRuntime().freeMemory()));
					Log.e("清理缓存照片","清理缓存照片");
				}
			}
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// E.g. a 200 by 100 ARGB_8888 bitmap is 80000 bytes, counted as 78; anything under
				// 1024 bytes would count 0, so it is raised to 1 and every entry takes space.
				int bitmapsize = getBitmapSize(bitmap)/1024;
				if (bitmapsize==0){
					bitmapsize=1;
				}
				return bitmapsize;
			}
		};
		imageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				imagesCache.put(url, bitmap);
			}

			@Override
			public Bitmap getBitmap(String url) {
				return imagesCache.get(url);

			}
		});
		// parseBoolean is true only for "true" in any case; null or any other text gives false.
		boolean debug = Boolean.parseBoolean(ConfigFile.getValue("nds4j.debug"));
		if (debug){//如果为调试模式
			//============================logcat错误收集=======================
			LogcatHelper.getInstance(this).start();	//错误日志收集
		}
	}

	public List getPicList() {
		return picList;
	}

	public void setPicList(List picList) {
		this.picList = picList;
	}

	/**
	 * Replaced as a whole by setPicList; TimelineAdapters stores its click lookup list here before
	 * opening the viewer.
	 */
	public List picList = new ArrayList();

	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap){
		if (hasHoneycombMR1()) {
			return bitmap.getByteCount();
		}
		// Before API 12 getByteCount is missing; row bytes times height gives the same count.
		return bitmap.getRowBytes()* bitmap.getHeight();
	}
	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}
}
