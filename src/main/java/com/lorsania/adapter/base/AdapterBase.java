/*
 * Holds the rows of a list in one growing list and tells the view when rows are added. getView
 * reports reaching the last row before delegating to the subclass's getExView, which lets a
 * subclass load more.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.lorsania.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose subclasses build each view in getExView. */
public abstract class AdapterBase extends BaseAdapter {
	/**
	 * Only appendToList adds to it, and each append redraws the list.
	 */
	protected final List arrayList = new ArrayList();
	protected LayoutInflater mInflater;
	protected ImageLoader imageLoader;

	public AdapterBase(Context context) {
		mInflater = LayoutInflater.from(context);
		imageLoader = MyApplication.getImageLoader();
	}

	public void appendToList(List list) {
		arrayList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift if rows are ever reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 20 rows this fires when row 19 is built, and again every time that row is redrawn.
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
