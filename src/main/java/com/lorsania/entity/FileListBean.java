package com.lorsania.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for an album list; files stays empty when the JSON lacks that key.
 */
public class FileListBean {
	private List<FileBean> files = new ArrayList<FileBean>();

	public List<FileBean> getFiles() {
		return files;
	}
}
