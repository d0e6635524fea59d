/*
 * Loads a photo timeline on a worker thread and shows it in a ListView. loadRunnable fetches the
 * groups and then each group's photos through getPhotos. It pads and tags them into imageinfo,
 * while imageinfoto keeps only the real photos. showRunnable or failRunnable then update the views
 * on the UI thread. Row selection focuses an image view found by a computed id and scrolls the
 * list, and the back key frees shared image caches before returning to HomeActivity.
 */
package com.lorsania.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tv7cbox.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.adapter.base.TimelineAdapters;
import com.lorsania.app.MyApplication;
import com.lorsania.biz.FamilyOpear;
import com.lorsania.entity.FileBean;
import com.lorsania.entity.TimelineFileListBean;
import com.lorsania.entity.TimelineListBean;
import com.lorsania.utils.androidutil.IntentUtil;
import com.lorsania.utils.androidutil.NetConnection;

import java.util.ArrayList;
import java.util.List;

public class MyTimeLineActivity extends BaseActivity {
	private FamilyOpear familyOpear;
	private LinearLayout loading;
	private TextView loading_text;
	private TextView sg_xnum;
	private TimelineAdapters timelineAdapter;
	private ListView listView;
	private static Drawable drawable = null;
	public String current = "1";
	// 用于控制背景的开关
	boolean flag = false;
	private int widthLength = 0;
	private int heightLength = 0;
	/**
	 * Offset within a row that is added to position * 5 when the selected row looks up its image
	 * view id; it is static, so every instance shares it.
	 */
	public static int hzposition = 0;
	public List<FileBean> imageinfo = new ArrayList<FileBean>();
	public List<FileBean> imageinfoto = new ArrayList<FileBean>();
	private int lastPosition = 0;//记录上一次选中的位置
	private FrameLayout backgroundLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_time_line);

		backgroundLayout = (FrameLayout) findViewById(R.id.timeline_backgruond);
		familyOpear = new FamilyOpear(getApplicationContext());
		timelineAdapter = new TimelineAdapters(getApplicationContext());
		loading = (LinearLayout) findViewById(R.id.loading);
		loading_text = (TextView) findViewById(R.id.loading_textview);
		sg_xnum = (TextView) findViewById(R.id.sg_xnum);
		listView = (ListView) findViewById(R.id.timeline_listview);

		listView.setAdapter(timelineAdapter);

		// 设置监听器，实现监听选择事件
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Log.e("position", "position=" + String.valueOf(position));
				// Image view ids are taken as row * 5 + hzposition: for row 3 with hzposition 2
				// the lookup is id 17, and if no view has that id it falls back to 15, the row's
				// first id.
				ImageView imageButton = (ImageView) findViewById(position * 5
						+ hzposition);
				if (imageButton == null) {
					imageButton = (ImageView) findViewById(position * 5);
				}
				Log.e("id", "imageid=" + imageButton.getId());

				listView.getChildAt(0).getHeight();
				imageButton.requestFocus();
				// Moving down scrolls only on odd positions (1, 3, 5...), putting that row at the
				// top over 1000 ms. Moving up or reselecting puts the row above at the top
				// instead, so row 0 never scrolls.
				if (position > lastPosition) {
					if ((position + 1) % 2 == 0) {
						listView.smoothScrollToPositionFromTop(position, 0, 1000);

					}
				} else {
					if (position > 0) {
						listView.smoothScrollToPositionFromTop(position - 1, 0, 1000);
					}
					}
				lastPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		if (NetConnection.isNetworkAvailable(getApplicationContext())) {
			new Thread(loadRunnable).start();
		} else {
			loading_text.setText(getApplicationContext().getResources().getString(R.string.nowifi));
		}

		
		
		getActionBar().hide();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_my_time_line, menu);
		return true;
	}

	/**
	 * Any menu item toggles the background: the first selection shows bg03, the next bg02, and so
	 * on, with flag tracking which one is shown.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (!flag) {
		
			backgroundLayout.setBackgroundResource(R.drawable.bg03);
			flag = true;
		} else {
			backgroundLayout.setBackgroundResource(R.drawable.bg02);
			flag = false;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Frees images and pending work held in MyApplication's static fields, which outlive
			// this activity, before leaving; the key event is still passed to super afterwards.
			MyApplication.imagesCache.evictAll();
			MyApplication.mQueue.cancelAll(getApplicationContext());
			MyApplication.mReusableBitmaps.clear();
			Log.e("是否回收", "已执行");
			System.gc();
			IntentUtil.start_activity(this, HomeActivity.class);
			finish();
			break;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs off the UI thread. Both lists are cleared first, so a rerun does not duplicate entries.
	 * Views are touched only through runOnUiThread: showRunnable on success, failRunnable on any
	 * exception.
	 */
	Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {

			try {

				imageinfoto.clear();
				imageinfo.clear();
				TimelineListBean open = familyOpear.getFamilyPhoto(uid, token,
						space);

				Log.e("open", open.toString());

				for (int i = 0; i < open.getData().size(); i++) {
					String express = String.valueOf(open.getData().get(i).getExpress());
					String tag = String.valueOf(open.getData().get(i).getTag());

					TimelineFileListBean photos = getPhotos(express);

					// imageinfoto receives the real photos before padding, so it never holds the
					// empty beans. The tag loop below still reaches these photos because both
					// lists share the same FileBean objects.
					imageinfoto.addAll(photos.getData());
					// Pads the group to the next multiple of five so each group fills whole rows:
					// 7 photos leave 7 % 5 = 2, so three empty beans make 10. A size already
					// divisible by five, including 0, gets no padding.
					if (photos.getData().size() % 5 == 1) {
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());

					} else if (photos.getData().size() % 5 == 2) {
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
					} else if (photos.getData().size() % 5 == 3) {
						photos.getData().add(new FileBean());
						photos.getData().add(new FileBean());
					} else if (photos.getData().size() % 5 == 4) {
						photos.getData().add(new FileBean());
					}
					for (int j = 0; j < photos.getData().size(); j++) {
						photos.getData().get(j).setF_create(tag);
					}

					imageinfo.addAll(photos.getData());
					System.gc();
				}

				runOnUiThread(showRunnable);
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(failRunnable);
			}
		}

	};

	Runnable showRunnable = new Runnable() {

		@Override
		public void run() {

			loading.setVisibility(View.INVISIBLE);
			// The count uses imageinfoto, so padding is not counted: groups of 7 and 3 photos show
			// 10 while imageinfo holds 15. An empty result shows the timeline_null background
			// instead of the list.
			if (imageinfoto.isEmpty()) {
				backgroundLayout
						.setBackgroundResource(R.drawable.timeline_null);
			} else {
				sg_xnum.setText(imageinfoto.size() + "张");
				timelineAdapter.setImageinfoto(imageinfoto);
				timelineAdapter.setImageinfo(imageinfo);
				timelineAdapter.notifyDataSetChanged();
				System.gc();
			}
		}

	};
	Runnable failRunnable = new Runnable() {

		@Override
		public void run() {

			// A failed load looks the same as an empty timeline: the loader hides and the
			// timeline_null background shows.
			loading.setVisibility(View.INVISIBLE);
			backgroundLayout.setBackgroundResource(R.drawable.timeline_null);
		}

	};

	private TimelineFileListBean getPhotos(String express) {
		Log.e("express", "express=" + express);
		TimelineFileListBean photos = null;
		// The group value "nottime" selects a separate request that takes no express argument; any
		// other value is passed to getFamilyPhotos.
		if (express.equals("nottime")) {
			photos = familyOpear.getFamilyNottimePhotos(uid, token, space);
		} else {
			photos = familyOpear.getFamilyPhotos(uid, token, space, express);
		}
		return photos;

	}

}
