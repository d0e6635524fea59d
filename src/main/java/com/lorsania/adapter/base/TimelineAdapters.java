/*
 * Shows a flat list of FileBean as rows of five thumbnails, with a date label over a row only when
 * its first item's date differs from that of the row above. Two lists take part: imageinfo decides
 * the rows and their pictures, while imageinfoto is searched on click and stored in the
 * application. Each ImageView's id is set to its flat index in imageinfo. A click maps that index
 * by f_id to a position in imageinfoto, hands the file's fields over through HandlerUtil statics
 * and opens ShowPhotosActivity. A focus change records the column in
 * MyTimeLineActivity.hzposition.
 */
package com.lorsania.adapter.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.tv7cbox.R;
import com.lorsania.activity.MyTimeLineActivity;
import com.lorsania.activity.ShowPhotosActivity;
import com.lorsania.app.MyApplication;
import com.lorsania.config.Constant;
import com.lorsania.entity.FileBean;
import com.lorsania.entity.TimelineFileListBean;
import com.lorsania.utils.androidutil.HandlerUtil;

import java.util.List;

public class TimelineAdapters extends BaseAdapter {
	private List<FileBean> imageinfo = new TimelineFileListBean().getData();
	private List<FileBean> imageinfoto = new TimelineFileListBean().getData();

	LayoutInflater mInflater;
	public ImageLoader imageLoader;//imageloder 的核心类
	private int define=R.color.transparent;
	private Context context;
	Animation animation2;
	Animation animation;
	/** 显示图片的url */
	static final String url=Constant.TV_PICURL;
	String picname="";
	MyApplication myapp;
	public TimelineAdapters(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context=context;
		myapp=(MyApplication) context.getApplicationContext();
		imageLoader = MyApplication.getImageLoader();
		animation = AnimationUtils.loadAnimation(context,R.anim.alpha_tranle);
		animation2 = AnimationUtils.loadAnimation(context,R.anim.alph_r);
	}

	/**
	 * List searched by f_id when a picture is clicked and handed to the application as its
	 * picList; the rows are not built from it.
	 */
	public void setImageinfoto(List<FileBean> imageinfoto) {
		this.imageinfoto = imageinfoto;
	}

	/**
	 * List the rows are built from: item k sits in row k / 5, column k % 5.
	 */
	public void setImageinfo(List<FileBean> imageinfo) {
		this.imageinfo = imageinfo;
	}


	public int getCount() {
		// Integer division drops any remainder: 12 items give 2 rows and items 10 and 11 get no
		// row, and fewer than 5 items give no rows.
		return imageinfo.size() / 5;

	}

	/**
	 * Returns the position itself, not a FileBean.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView iv = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.timelinelistview_item, null);
			iv = new ItemView();
			iv.textView = (TextView) convertView.findViewById(R.id.text_date);
			iv.imageView1=(ImageView) convertView.findViewById(R.id.imageview1);
			iv.imageView2=(ImageView) convertView.findViewById(R.id.imageview2);
			iv.imageView3=(ImageView) convertView.findViewById(R.id.imageview3);
			iv.imageView4=(ImageView) convertView.findViewById(R.id.imageview4);
			iv.imageView5=(ImageView) convertView.findViewById(R.id.imageview5);
			convertView.setTag(iv);
		} else {
			iv = (ItemView) convertView.getTag();
		}
		// 保证reuse的时候，留下的是最新的数据，达到刷新的目的。

		for(int i=0;i<5;i++){
			try{
				// Thumbnail name first, else compressaddr; String.valueOf turns a null
				// compressaddr into the text "null", which the visibility checks below test for,
				// and an index past the end throws and is caught, leaving an empty name.
				if(imageinfo.get(position*5+i).getThumbnailM_name()!=null&&!"".equals(imageinfo.get(position*5+i).getThumbnailM_name())){
					picname = String.valueOf(imageinfo.get(position*5+i).getThumbnailM_name());
				}else{
					picname = String.valueOf(imageinfo.get(position*5+i).getCompressaddr());
				}
			}catch(Exception e) {
				picname = "";
			}
			// A reused row drops the requests of its earlier binding, so a late answer can't paint it.
			if (iv.requests[i] != null) {
				iv.requests[i].cancelRequest();
			}
			switch (i) {
				case 0:
					// The id is the flat index into imageinfo, e.g. row 2 column 3 gives 13, and
					// the listeners read it back; overwriting the layout id doesn't affect later
					// binds, which reach the views through the holder.
					iv.imageView1.setId(position*5+i);
					Log.e("imageview1",String.valueOf(iv.imageView1.getId()));
					iv.imageView1.setOnClickListener(new onclick());
					iv.imageView1.setOnFocusChangeListener(new onfocuschange());

					iv.imageView1.setTag(url + picname);
                    ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(
                            iv.imageView1,define, define);
                    iv.requests[0] = imageLoader.get(url + picname, imageListener, iv.imageView1.getWidth(), iv.imageView1.getHeight());
					break;
				case 1:

					iv.imageView2.setId(position*5+i);
					Log.e("imageview2",String.valueOf(iv.imageView2.getId()));
					// Columns 2 to 5 are shown only when a real name was found, so a missing name
					// leaves a blank slot that takes no clicks while invisible; the load below
					// still runs.
					if(picname!=null&&!"null".equals(picname)&&!"".equals(picname)){
						iv.imageView2.setVisibility(View.VISIBLE);
						iv.imageView2.setOnClickListener(new onclick());
						iv.imageView2.setOnFocusChangeListener(new onfocuschange());
						iv.imageView2.setTag(url + picname);
					}else{
						iv.imageView2.setVisibility(View.INVISIBLE);
					}
					ImageLoader.ImageListener imageListener2 = ImageLoader.getImageListener(
							iv.imageView2,define, define);
					iv.requests[1] = imageLoader.get(url + picname, imageListener2, iv.imageView2.getWidth(), iv.imageView2.getHeight());
					break;
				case 2:
					iv.imageView3.setId(position*5+i);
					Log.e("imageview3",String.valueOf(iv.imageView3.getId()));
					if(picname!=null&&!"null".equals(picname)&&!"".equals(picname)){
						iv.imageView3.setVisibility(View.VISIBLE);
						iv.imageView3.setOnFocusChangeListener(new onfocuschange());
						iv.imageView3.setOnClickListener(new onclick());
						iv.imageView3.setTag(url + picname);
					}else{
						iv.imageView3.setVisibility(View.INVISIBLE);
					}
					ImageLoader.ImageListener imageListener3 = ImageLoader.getImageListener(
							iv.imageView3,define, define);
					iv.requests[2] = imageLoader.get(url + picname, imageListener3, iv.imageView3.getWidth(), iv.imageView3.getHeight());
					break;
				case 3:
					iv.imageView4.setId(position*5+i);
					Log.e("imageview4",String.valueOf(iv.imageView4.getId()));
					if(picname!=null&&!"null".equals(picname)&&!"".equals(picname)){
						iv.imageView4.setVisibility(View.VISIBLE);
						iv.imageView4.setOnFocusChangeListener(new onfocuschange());

						iv.imageView4.setOnClickListener(new onclick());
						iv.imageView4.setTag(url + picname);
					}else{
						iv.imageView4.setVisibility(View.INVISIBLE);
					}
					ImageLoader.ImageListener imageListener4 = ImageLoader.getImageListener(
							iv.imageView4,define, define);
					iv.requests[3] = imageLoader.get(url + picname, imageListener4, iv.imageView4.getWidth(), iv.imageView4.getHeight());
					break;
				case 4:
					iv.imageView5.setId(position*5+i);
					Log.e("imageview5",String.valueOf(iv.imageView5.getId()));
					if(picname!=null&&!"null".equals(picname)&&!"".equals(picname)){
						iv.imageView5.setVisibility(View.VISIBLE);
						iv.imageView5.setOnFocusChangeListener(new onfocuschange());
						iv.imageView5.setOnClickListener(new onclick());
						iv.imageView5.setTag(url + picname);
					}else{
						iv.imageView5.setVisibility(View.INVISIBLE);
					}
					ImageLoader.ImageListener imageListener5 = ImageLoader.getImageListener(
							iv.imageView5,define, define);
					iv.requests[4] = imageLoader.get(url + picname, imageListener5, iv.imageView5.getWidth(), iv.imageView5.getHeight());
					break;
			}
		}

		try {
			String f_createyestoday;
			// Compares this row's first item with the previous row's first item, e.g. row 3
			// compares items 15 and 10; row 0 compares with an empty string, so its date shows
			// unless it is empty.
			if (position * 5-5 >=0) {//判断当前时间段是否存在
				f_createyestoday = imageinfo.get(position * 5-5).getF_create();
			}else{
				f_createyestoday="";
			}
			String f_createtoday = imageinfo.get(position * 5).getF_create();
			// A null date for this row throws here and is caught, leaving the label as the
			// recycled row last had it.
			if(f_createtoday.equals(f_createyestoday)){
				iv.textView.setVisibility(View.INVISIBLE);
			}else{
				iv.textView.setVisibility(View.VISIBLE);
				iv.textView.setText(f_createtoday);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 计算当前点击的item在集合里的数据位置
	 * @param i
	 * @return
     */
	private int coutindex(int i){
		// 100000 is returned when no f_id matches or a lookup throws, e.g. on a null f_id in
		// imageinfoto; intentImageviewpage then fails on that index inside its own try, so nothing
		// opens.
		int index =100000;
		try{
			String currentid=imageinfo.get(i).getF_id();
			for (int k=0;k<imageinfoto.size();k++){
				if (imageinfoto.get(k).getF_id().equals(currentid)){    // 相同取第一个出现的位置
					index=k;
					return index;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 跳转到图片查看页面
	 * @param position
     */
	private void intentImageviewpage(int position){
		try{
			// The viewer gets its data through the HandlerUtil statics rather than Intent extras;
			// only the istimeline flag travels in the Intent, and the statics are all set before
			// startActivity.
			HandlerUtil.position = position;
			Log.e("position","position="+String.valueOf(position));
			String currentid=imageinfoto.get(position).getF_id();
			String filename=imageinfoto.get(position).getF_name();
			String filesize=imageinfoto.get(position).getF_size();
			Intent intent = new Intent(context, ShowPhotosActivity.class);
			intent.putExtra("istimeline",1);
			HandlerUtil.fid = currentid;
			HandlerUtil.position = position;
			HandlerUtil.filename = filename;
			HandlerUtil.size = filesize;
			// Needed because context may not be an Activity, and starting an activity from a
			// non-Activity context requires this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}


	class onfocuschange implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int i = v.getId();
			// id % 5 is the column, 0 to 4, e.g. id 13 gives 3.
			MyTimeLineActivity.hzposition=i%5;
		}
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Stores imageinfoto in the application before the lookup, so its picList is the list
			// the index below refers to.
			myapp.setPicList(imageinfoto);


			int index=v.getId();
			int pos = coutindex(index);
			intentImageviewpage(pos);

		}
	}

	class ItemView {
		public ImageView imageView1;
		public ImageView imageView2;
		public ImageView imageView3;
		public ImageView imageView4;
		public ImageView imageView5;
		public TextView textView;
		/**
		 * One container per column, so each can be cancelled on its own when the row is rebound.
		 */
		public ImageLoader.ImageContainer[] requests = new ImageLoader.ImageContainer[5];
	}
}
