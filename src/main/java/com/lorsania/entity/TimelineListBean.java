package com.lorsania.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for the timeline's groups; data stays empty when that key is missing.
 */
public class TimelineListBean {
	private List<TimelineBean> data = new ArrayList<TimelineBean>();

	public List<TimelineBean> getData() {
		return data;
	}
}
