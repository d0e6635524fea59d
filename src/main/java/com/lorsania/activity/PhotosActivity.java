/*
 * Shows one album's photos in a GridView, with a white border that follows the selected cell.
 * onCreate reads fid and the album name from the intent and starts a worker thread that loads the
 * file list through AlbumDao. The thread hands the result to mHandler, which runs on the UI thread
 * and fills the grid. Each selection updates the counter and file details, stores the border's
 * target in fields and asks the handler to animate the border there. Clicking a cell opens
 * ShowPhotosActivity, passing the list through myApp and the chosen file through static
 * HandlerUtil fields.
 */
package com.lorsania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tv7cbox.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.adapter.base.GirdviewAdapter;
import com.lorsania.biz.AlbumDao;
import com.lorsania.biz.FamilyOpear;
import com.lorsania.entity.FileBean;
import com.lorsania.entity.FileListBean;
import com.lorsania.utils.androidutil.DensityUtil;
import com.lorsania.utils.androidutil.HandlerUtil;
import com.lorsania.utils.androidutil.NetConnection;
import com.lorsania.utils.common.StringUtil;

import java.util.List;

/**
 * 一组相簿的显示
 * 
 */
public class PhotosActivity extends BaseActivity {

	/**
	 * Grid of one album's photos. The album is chosen by the "fid" extra. Message 1 fills the grid
	 * after loading, message 2 moves the white focus border and message 3 shows a failed load.
	 */
	private GridView gridView;
	private GirdviewAdapter girdviewAdapter;
	private FamilyOpear familyOpear;
	private String fid;
	private FileListBean fileListBean;
	private List<FileBean> arrayList;
	private TextView count = null;
	private LinearLayout loadLinearLayout = null;
	private TextView loading_text = null;
	private TextView album_name;
	private TextView info;

	/**
	 * Target left, top, width and height of the border. They are written in onItemSelected and
	 * read when the handler runs, since the message carries no data.
	 */
	private float x = 0;
	private float y = 0;
	private int width = 0;
	private int height = 0;
	private int lastItem = 0;
	private ImageView whiteBorder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photos);

		familyOpear = new FamilyOpear(getApplicationContext());

		getActionBar().hide();

		fid = getIntent().getStringExtra("fid");

		loadLinearLayout = (LinearLayout) findViewById(R.id.photos_loading);
		loading_text = (TextView) findViewById(R.id.loading_textview);
		loadLinearLayout.setVisibility(View.VISIBLE);

		album_name = (TextView) findViewById(R.id.photos_topleft_textview);
		album_name.setText(getIntent().getStringExtra("album_name"));
		
		
		whiteBorder = (ImageView)findViewById(R.id.white_boders);
		whiteBorder.setVisibility(View.INVISIBLE);
		

		gridView = (GridView) findViewById(R.id.photos_images);
		count = (TextView) findViewById(R.id.photos_top_textview);
		info = (TextView) findViewById(R.id.infomation);
		girdviewAdapter = new GirdviewAdapter(getApplicationContext());

		gridView.setAdapter(girdviewAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intentImageviewpage(position);

			}
		});

		gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				try {

					// Failures here, such as an f_size that Long.parseLong cannot parse or a
					// selection before the list has loaded, skip only the text updates; the border
					// still moves below.
					FileBean fileBean = fileListBean.getFiles().get(position);

					String fname = fileBean.getF_name();

					String ftime = fileBean.getPhoto_datetime();
					Log.e("ftime", String.valueOf(ftime));
					// An empty or missing date is shown as 无 (none).
					if (ftime == null || ftime.equals("")) {
						ftime = "无";
					}

					String fsize = fileBean.getF_size();

					fsize = StringUtil.FormetFileSize(Long.parseLong(fsize));

					// The counter is one-based: position 4 in a 12-photo album shows 5/12.
					count.setText(position + 1 + "/"
							+ fileListBean.getFiles().size());

					if ("null".equals(ftime) || ftime == null)
						ftime = "无";

					info.setText("拍摄时间：" + ftime + "      |      大小：" + fsize
							+ "      |      文件名：" + fname);
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				 // getLeft and getTop are relative to the grid, so fixed dp offsets place the
				 // border over the cell. Adding 18 dp to the size makes the border larger than the
				 // cell.
				 x = view.getLeft() + DensityUtil.dip2px(getApplicationContext(), 55);
				 y = view.getTop() + DensityUtil.dip2px(getApplicationContext(), 145);
				 width = view.getWidth() + DensityUtil.dip2px(getApplicationContext(), 18);
				 height = view.getHeight() + DensityUtil.dip2px(getApplicationContext(), 18);
				 
				 
				 
				 
				 Message message = mHandler.obtainMessage();
					message.what =2;
					mHandler.sendMessage(message);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		if (NetConnection.isNetworkAvailable(getApplicationContext())) {
			new Thread(runnable).start();
		} else {
			loading_text.setText(getApplicationContext().getResources()
					.getString(R.string.nowifi));
		}
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views on behalf of the
	 * worker thread.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:
				refresh();
				break;
			case 2:
				flyWhiteBorder(width, height, x, y);
				
				break;
			case 3:
				loading_text.setText(R.string.loadfail);
				break;
			default:
				break;
			}
			
			
		};
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// On failure message 3 puts the failure text in the loading panel.
			try {
				AlbumDao albumDao = new AlbumDao(uid, token, space);
				fileListBean = albumDao.getPhotoListBean(fid);

				// fileListBean and arrayList are written here and read on the UI thread once the
				// handler receives the message.
				arrayList = fileListBean.getFiles();
				Message message = mHandler.obtainMessage();
				message.what =1;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(3);
			}
		}

	};

	private void refresh() {
		// Appends to the adapter's list and resets the counter to the first photo; the border
		// becomes visible but stays where it is until the first selection.
		girdviewAdapter.appendToList(arrayList);
		count.setText(1 + "/" + fileListBean.getFiles().size());
		loadLinearLayout.setVisibility(View.GONE);
		whiteBorder.setVisibility(View.VISIBLE);
		System.gc();
	}

	private void flyWhiteBorder(int width,int height,float x,float y) {
		if (whiteBorder != null) {
			whiteBorder.setVisibility(View.VISIBLE);
		    
			int mWidth = whiteBorder.getWidth();
			int mHeight = whiteBorder.getHeight();
			
			// Before the border is laid out its size is 0, so 1 is used to avoid an infinite scale
			// factor.
			if (mWidth==0||mHeight==0) {
			 mWidth = 1;
			 mHeight = 1;
			}
			
		ViewPropertyAnimator animator = whiteBorder.animate();
		animator.setDuration(150);
		// getWidth ignores the current scale, so the factor is relative to the laid-out size: a
		// 200 px border and a 218 px target give 218 * 1.105 / 200 ≈ 1.2.
		animator.scaleX((float)(width*1.105) / mWidth);
		animator.scaleY((float)(height*1.105) / mHeight);
		animator.x(x);
		animator.y(y);
		animator.start();
		}
	}

	/**
	 * 跳转详细页
	 * 
	 * @param position
	 */
	private void intentImageviewpage(int position) {
		try {
			
			// The full list goes to the application object, and the chosen file's id, name, size
			// and position go to static HandlerUtil fields. An out-of-range position is caught and
			// only logged.
			myApp.setPicList(arrayList);
			
			HandlerUtil.position =position;
			FileBean fileBean = arrayList.get(position);
			String fid = fileBean.getF_id();
			String fname = fileBean.getF_name();
			String size = fileBean.getF_size();

			Intent intent = new Intent(this, ShowPhotosActivity.class);
			intent.putExtra("istimeline", 0);
			HandlerUtil.fid=fid;
			HandlerUtil.position = position;
			HandlerUtil.filename=fname;
			HandlerUtil.size = size;
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
