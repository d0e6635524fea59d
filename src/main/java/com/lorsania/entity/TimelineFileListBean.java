package com.lorsania.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for a group's photos; data stays empty when that key is missing.
 */
public class TimelineFileListBean {
	private List<FileBean> data = new ArrayList<FileBean>();

	public List<FileBean> getData() {
		return data;
	}
}
