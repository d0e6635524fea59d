package com.lorsania.entity;

/** The newest version that the server offers. */
public class CheckUpdate {
	private int version;
	private String download_path;

	public int getVersion() {
		return version;
	}

	public String getDownload_path() {
		return download_path;
	}
}
