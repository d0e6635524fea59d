/*
 * Builds one fixed-size ImageView per album and fills it with that album's newest picture. For
 * each view a worker thread asks NdsSDK for the newest file, parses it with Gson and posts the
 * image load to the main thread. Volley's ImageLoader then fetches the thumbnail from TV_PICURL.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.example.tv7cbox.R;
import com.google.gson.Gson;
import com.lorsania.config.Constant;
import com.lorsania.entity.FileBean;
import com.lorsania.https.NdsSDK;
import com.lorsania.utils.androidutil.DensityUtil;

/** One cover per album: the album's newest photo, asked of the server off the UI thread. */
public class FancyCoverFlowSampleAdapter extends AdapterBase {
	private final Context context;
	private final String uid;
	private final String token;
	private final String space;
	/**
	 * Bound to the main looper so that imageLoader.get and the view update run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public FancyCoverFlowSampleAdapter(Context context, String uid, String token, String space) {
		super(context);
		this.context = context;
		this.uid = uid;
		this.token = token;
		this.space = space;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// A new view on every call, sized 320 by 240 dp and cropped to fill.
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new Gallery.LayoutParams(DensityUtil.dip2px(context, 320),
				DensityUtil.dip2px(context, 240)));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final String fid = ((FileBean) arrayList.get(position)).getF_id();
		imageView.setTag(fid);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = new NdsSDK().getNewPic(uid, token, fid, space);
				final FileBean cover = json == null ? null : new Gson().fromJson(json, FileBean.class);
				// With no answer or no medium thumbnail name the view stays blank.
				if (cover == null || cover.getThumbnailM_name() == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Transparent for both the loading and the error image, so a failed load
						// shows nothing.
						imageLoader.get(Constant.TV_PICURL + cover.getThumbnailM_name(),
								ImageLoader.getImageListener(imageView, R.color.transparent, R.color.transparent));
					}
				});
			}
		}).start();
		return imageView;
	}

	/**
	 * No paging, since every album is appended up front.
	 */
	@Override
	protected void onReachBottom() {
	}
}
