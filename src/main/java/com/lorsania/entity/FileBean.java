/*
 * Holds seven string attributes of one file or photo entry and carries them between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and CREATOR
 * rebuilds a new instance by reading them back in that same order.
 */
package com.lorsania.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class FileBean implements Parcelable {
	private String f_name;
	private String f_id;
	private String f_create;
	private String photo_datetime;
	private String f_size;
	private String thumbnailM_name;
	private String compressaddr;
	
	public String getPhoto_datetime() {
		return photo_datetime;
	}

	public void setPhoto_datetime(String photo_datetime) {
		this.photo_datetime = photo_datetime;
	}

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getF_create() {
		return f_create;
	}

	public void setF_create(String f_create) {
		this.f_create = f_create;
	}

	public String getF_size() {
		return f_size;
	}

	public void setF_size(String f_size) {
		this.f_size = f_size;
	}

	public String getThumbnailM_name() {
		return thumbnailM_name;
	}

	public void setThumbnailM_name(String thumbnailM_name) {
		this.thumbnailM_name = thumbnailM_name;
	}

	public String getCompressaddr() {
		return compressaddr;
	}

	public void setCompressaddr(String compressaddr) {
		this.compressaddr = compressaddr;
	}

	public FileBean() {
	}

	/**
	 * Android looks up this public static field named CREATOR to unparcel instances. newArray lets
	 * the framework build typed FileBean arrays.
	 */
	public static final Parcelable.Creator<FileBean> CREATOR = new Creator<FileBean>() {
		public FileBean[] newArray(int size) {
			return new FileBean[size];
		}

		public FileBean createFromParcel(Parcel source) {
			Log.i("dd", "createFromParcel:" + source);
			FileBean contact = new FileBean();
			// These seven reads must mirror writeToParcel exactly, in the same field order. If two
			// were swapped, for example f_name and f_id, the id would arrive as the name.
			contact.f_name = source.readString();
			contact.f_id = source.readString();
			contact.f_create = source.readString();
			contact.photo_datetime = source.readString();
			contact.f_size = source.readString();
			contact.thumbnailM_name = source.readString();
			contact.compressaddr = source.readString();
			return contact;
		}
	};

	@Override
	public int describeContents() {
		// No field is a file descriptor, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so an unset field comes back as null after the round trip.
		dest.writeString(f_name);
		dest.writeString(f_id);
		dest.writeString(f_create);
		dest.writeString(photo_datetime);
		dest.writeString(f_size);
		dest.writeString(thumbnailM_name);
		dest.writeString(compressaddr);
	}

	public static Creator<FileBean> getCreator() {
		return CREATOR;
	}

}
