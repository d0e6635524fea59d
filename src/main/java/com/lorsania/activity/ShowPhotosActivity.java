/*
 * Shows one photo and pages through myApp.picList with the left and right keys. The photo to show
 * is passed in HandlerUtil's static fields. showPhoto downloads and decodes it on a worker thread,
 * then posts the bitmap back to the UI thread. moveTo rewrites those fields before calling
 * showPhoto again.
 */
package com.lorsania.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tv7cbox.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.entity.FileBean;
import com.lorsania.https.NdsSDK;
import com.lorsania.utils.androidutil.HandlerUtil;

import org.apache.commons.httpclient.methods.GetMethod;

/** 图片查看: the photo at HandlerUtil.position of myApp.picList; left and right move through the list. */
public class ShowPhotosActivity extends BaseActivity {
	private ImageView photo;
	private TextView name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photos);
		getActionBar().hide();
		photo = (ImageView) findViewById(R.id.show_photo);
		name = (TextView) findViewById(R.id.photo_name);
		showPhoto();
	}

	/**
	 * Reads HandlerUtil at call time and copies fid and size into finals, so the worker uses this
	 * call's photo even if the fields change meanwhile.
	 */
	private void showPhoto() {
		name.setText(HandlerUtil.filename);
		final String fid = HandlerUtil.fid;
		final String size = HandlerUtil.size;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					GetMethod method = new NdsSDK().downloadToImage(uid, token, fid, size);
					// A null method, a failed request or bytes that BitmapFactory can't decode all
					// leave bitmap null.
					if (method != null) {
						bitmap = BitmapFactory.decodeStream(method.getResponseBodyAsStream());
						method.releaseConnection();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap shown = bitmap;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A late answer for a photo the user has already moved past is dropped.
						if (fid.equals(HandlerUtil.fid)) {
							// A null bitmap clears the view, so a failed load doesn't leave the
							// previous photo on screen under the new name.
							photo.setImageBitmap(shown);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Positions outside the list are ignored, so left on the first photo or right on the last does
	 * nothing. All four fields are set before showPhoto because it reads them. For example,
	 * position 2 with the right key loads entry 3.
	 */
	private void moveTo(int position) {
		if (position < 0 || position >= myApp.picList.size()) {
			return;
		}
		FileBean fileBean = (FileBean) myApp.picList.get(position);
		HandlerUtil.position = position;
		HandlerUtil.fid = fileBean.getF_id();
		HandlerUtil.filename = fileBean.getF_name();
		HandlerUtil.size = fileBean.getF_size();
		showPhoto();
	}

	/**
	 * The two arrow keys are consumed by returning true, and every other key goes to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			moveTo(HandlerUtil.position - 1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			moveTo(HandlerUtil.position + 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
