/*
 * Fetches the space's image albums and one album's photos, parsing each JSON answer into a
 * FileListBean with Gson.
 */
package com.lorsania.biz;

import com.google.gson.Gson;
import com.lorsania.entity.FileListBean;
import com.lorsania.https.NdsSDK;

/** 相册: the space's albums and one album's photos. */
public class AlbumDao {
	/**
	 * Passed for both paging arguments of each request.
	 */
	private static final String ALL = "-1";
	private static final String CATEGORY = "image";
	private final NdsSDK ndsSDK = new NdsSDK();
	private final String uid;
	private final String token;
	private final String space;

	public AlbumDao(String uid, String token, String space) {
		this.uid = uid;
		this.token = token;
		this.space = space;
	}

	public FileListBean getFileListBean() {
		String json = ndsSDK.getPicDir(ALL, ALL, uid, token, space, CATEGORY);
		// Gson returns null for a null answer, so callers must check.
		return new Gson().fromJson(json, FileListBean.class);
	}

	public FileListBean getPhotoListBean(String fid) {
		String json = ndsSDK.getPicFile(fid, ALL, ALL, uid, token, CATEGORY, space);
		return new Gson().fromJson(json, FileListBean.class);
	}
}
