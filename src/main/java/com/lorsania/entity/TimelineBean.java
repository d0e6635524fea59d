package com.lorsania.entity;

/** One group of the timeline: express selects its photos, tag is its date header. */
public class TimelineBean {
	private String express;
	private String tag;

	public String getExpress() {
		return express;
	}

	public String getTag() {
		return tag;
	}
}
