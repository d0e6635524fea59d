/*
 * Shows the user's albums in a cover-flow gallery and opens the photos of the album that is
 * clicked. onCreate wires the views and listeners. If a network is available, it runs loadRunnable
 * on a new thread to fetch the list through AlbumDao. refreshRunnable then hands the result to
 * refresh on the UI thread, which either fills the adapter or shows an empty-album background. The
 * fetched fileListBean is shared by refresh and both gallery listeners, which index its files by
 * adapter position.
 */
package com.lorsania.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tv7cbox.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.adapter.base.AdapterBase;
import com.lorsania.adapter.base.FancyCoverFlowSampleAdapter;
import com.lorsania.biz.AlbumDao;
import com.lorsania.entity.FileBean;
import com.lorsania.entity.FileListBean;
import com.lorsania.utils.androidutil.IntentUtil;
import com.lorsania.utils.androidutil.NetConnection;
import com.lorsania.widget.FancyCoverFlow;

import org.apache.http.message.BasicNameValuePair;

public class AlbumActivity extends BaseActivity {
	
	/**
	 * Written by the loader thread and read on the UI thread; it is null until the fetch has
	 * returned.
	 */
	private FileListBean fileListBean;
	private AdapterBase fancyCoverFlowSampleAdapter;
	private FancyCoverFlow fancyCoverFlow;
	private TextView page;
	private TextView name;
	private TextView album;
	private AlbumDao albumDao;
	private Context context;
	private LinearLayout loading;
	private TextView loading_text;
	private FrameLayout background;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_gallery);
		albumDao = new AlbumDao(uid, token, space);
		context = getApplicationContext();
		page = (TextView) findViewById(R.id.sg_num);
		name = (TextView) findViewById(R.id.sg_name);
		album = (TextView) findViewById(R.id.sg_xcname);
		loading = (LinearLayout) findViewById(R.id.loading);
		loading_text = (TextView) findViewById(R.id.loading_textview);
		background = (FrameLayout) findViewById(R.id.album_background);
		getActionBar().hide();
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		fancyCoverFlowSampleAdapter = new FancyCoverFlowSampleAdapter(context, uid, token, space);
		fancyCoverFlow.setAdapter(fancyCoverFlowSampleAdapter);
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// There is no null check here because a click needs an item in the adapter. In
				// this class, items are added only by refresh, and only once the list is non-null
				// and non-empty.
				IntentUtil.start_activity(AlbumActivity.this, PhotosActivity.class,
						new BasicNameValuePair("album_name",fileListBean.getFiles().get(position).getF_name()),
						new BasicNameValuePair("fid", fileListBean.getFiles().get(position).getF_id()));
			}
		});
		fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (fileListBean != null) {
					FileBean fileBean = fileListBean.getFiles().get(position);
					// The counter is one-based: position 2 in a ten-album list reads 3/10.
					page.setText((position+1) + "/" + fileListBean.getFiles().size());
					name.setText(fileBean.getF_name());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		if(NetConnection.isNetworkAvailable(context)){
            new Thread(loadRunnable).start();
        }else{
            // Without a network the load thread is never started, so the loading panel stays
            // visible and shows the no-network text.
            loading_text.setText(context.getResources().getString(R.string.nowifi));
        }
	}

	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			fileListBean = albumDao.getFileListBean();
			// Views may only be touched on the main thread, so the fetched result is handed over
			// through runOnUiThread rather than applied here.
			runOnUiThread(refreshRunnable);
		}
	};
	
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};
	
	public void refresh(){
		// The loading panel is hidden in both branches. A null or empty list leaves the counter
		// labels hidden and shows the empty-album background instead.
		loading.setVisibility(View.INVISIBLE);
		if (fileListBean != null && !fileListBean.getFiles().isEmpty()) {
			page.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
			album.setVisibility(View.VISIBLE);
			fancyCoverFlowSampleAdapter.appendToList(fileListBean.getFiles());
		}else{
			background.setBackgroundResource(R.drawable.ablum_null);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode){
    		// Back clears the shared picture list, opens the home screen and finishes this one;
    		// the key is still passed on to super afterwards.
    		if(myApp.picList != null){
				myApp.picList.clear();
			}
			System.gc();
    		IntentUtil.start_activity(AlbumActivity.this, HomeActivity.class);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
