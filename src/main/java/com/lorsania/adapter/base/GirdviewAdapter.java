/*
 * Binds each grid cell to one FileBean, reusing recycled cell views through a ViewHolder and
 * loading the picture with Volley's ImageLoader from the shared picture URL followed by the file's
 * name.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.example.tv7cbox.R;
import com.lorsania.config.Constant;
import com.lorsania.entity.FileBean;

public class GirdviewAdapter extends AdapterBase {
	static final String url = Constant.TV_PICURL;
	/**
	 * Shared by all binds and overwritten on each one, so it only holds the name of the latest
	 * cell bound.
	 */
	String picname = "";
	public GirdviewAdapter(Context context) {
		super(context);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photos_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.girdview_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 保证reuse的时候，留下的是最新的数据，达到刷新的目的。

		FileBean fileBean = (FileBean) arrayList.get(position);
		try{
			// Prefers the thumbnail name and falls back to compressaddr when it is null or empty;
			// if the getters throw, the name becomes empty and the request goes to the base URL
			// alone.
			if(fileBean.getThumbnailM_name()!=null&&!"".equals(fileBean.getThumbnailM_name())){
				picname =  fileBean.getThumbnailM_name();
			}else{
				picname =  fileBean.getCompressaddr();
			}
		}catch (Exception e) {
			picname="";
		}
		holder.iv.setTag(url + picname);
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(
				holder.iv, R.color.transparent,
				R.color.transparent);
		// A reused view drops the request of its earlier binding, so a late answer can't paint it.
		if (holder.request != null) {
			holder.request.cancelRequest();
		}
		// Before layout the view's width and height are 0, which Volley takes as no size limit.
		holder.request = imageLoader.get(url + picname, imageListener,
				holder.iv.getWidth(), holder.iv.getHeight());
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}

	static class ViewHolder {
		ImageView iv;
		ImageLoader.ImageContainer request;
	}
}
