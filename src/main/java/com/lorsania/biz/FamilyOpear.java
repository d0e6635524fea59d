/*
 * Fetches family-space photo listings and the mail-binding status through NdsSDK, turning each
 * JSON reply into a bean with Gson or into a map with JsonUtil. Each fetch method builds its own
 * NdsSDK and Gson, so the calls share no state apart from the Context kept for toasts. A Handler
 * maps message codes to toast texts shown in that Context.
 */
package com.lorsania.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.lorsania.entity.TimelineFileListBean;
import com.lorsania.entity.TimelineListBean;
import com.lorsania.https.NdsSDK;
import com.lorsania.utils.androidutil.ShowDialog;
import com.lorsania.utils.common.JsonUtil;

import java.util.Map;

public class FamilyOpear {
	private Context context;
	public FamilyOpear(Context context) {
		this.context = context;
	}
	
	 /** -家庭空间根目录 1-**/
	 public TimelineListBean getFamilyPhoto(String tv_uid,String utoken,String id){
		 TimelineListBean dao;
		 NdsSDK ndsSDK=new NdsSDK();
		 // Blocking call, so the caller's thread waits until the listing arrives.
		 String content=ndsSDK.getFamilyPhotoList(tv_uid, utoken, id);
		 Log.e("content=", content); 
		 Gson gson=new Gson();
		 dao=gson.fromJson(content,TimelineListBean.class);
		 content = null;
		 System.gc();
		 return dao;
	 }
	 
	 /**-家庭空间文件详细列表2-**/
	 public TimelineFileListBean getFamilyPhotos(String tv_uid,String utoken,String id,String express){
		 TimelineFileListBean filebean;
		 NdsSDK ndsSDK=new NdsSDK();
		 // express is passed on unchanged as the fourth request argument; only this method takes
		 // it.
		 String content = ndsSDK.getFamilyPhotosList(tv_uid, utoken, id, express);
		 Log.e("content", content);
		 Gson gson=new Gson();
		 filebean=gson.fromJson(content, TimelineFileListBean.class);
		 content=null;
		 System.gc();
		 return filebean;
	 }
	 
	 /** -家庭相册非时间格式图片3-**/
	 public TimelineFileListBean getFamilyNottimePhotos(String tv_uid,String utoken,String id){
		TimelineFileListBean filebean;
		 NdsSDK ndsSDK=new NdsSDK();
		 // Unlike the two fetches above, this one logs nothing before parsing.
		 String content=ndsSDK.getFamilyNotTimePhotosList (tv_uid, utoken, id);
		 Gson gson=new Gson();
		 filebean=gson.fromJson(content,TimelineFileListBean.class);
		 content=null;
		 System.gc();
		 return filebean;
	 }
	 
	/**
	 * The no-argument constructor binds the Handler to the Looper of the thread that creates
	 * FamilyOpear. Toasts are keyed by msg.what: 8, 9 and 10 all report success, while 2, 4, 5,
	 * 11, 12 and 13 name specific failures. 0 and 1 cover connection problems, 3, 6 and 7 show
	 * their own code, and any other value gives a generic failure text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ShowDialog.showMyToast(context, "连接服务器失败");
				break;
			case 1:
				ShowDialog.showMyToast(context, "网络异常");
				break;
			case 2:
				ShowDialog.showMyToast(context, "失败-所选文件id不存在");
				break;
			case 3:
				ShowDialog.showMyToast(context, "系统错误：错误码3");
				break;
			case 4:
				ShowDialog.showMyToast(context, "失败-成员不能删除共享根目录");
				break;
			case 5:
				ShowDialog.showMyToast(context, "失败-空间根目录不能删除");
				break;
			case 6:
				ShowDialog.showMyToast(context, "系统错误：错误码6");
				break;
			case 7:
				ShowDialog.showMyToast(context, "系统错误：错误码7");
				break;
			case 8:
				ShowDialog.showMyToast(context, "操作成功");
				break;
			case 9:
				ShowDialog.showMyToast(context, "操作成功");
				break;
			case 10:
				ShowDialog.showMyToast(context, "操作成功");
				break;
			case 11:
				ShowDialog.showMyToast(context, "当前文件名已经存在");
				break;
			case 12:
				ShowDialog.showMyToast(context, "失败-目标文件夹不能是共享文件夹");
				break;
			case 13:
				ShowDialog.showMyToast(context, "失败-目标文件夹为原文件夹");
				break;
			default:
				ShowDialog.showMyToast(context, "操作失败");
				break;
			}
		}

	};
	/**判断邮箱绑定**/
	public boolean isMailbind(String tvuid,String token){
		NdsSDK ndsSDK = new NdsSDK();
		String json= ndsSDK.getMailbind(tvuid, token);
		boolean code = false;
		// Returns true only when the reply is non-empty, parses to a map whose code reads "0", and
		// carries a non-empty username; code 0 with no username gives false.
		if (json != null && !"".equals(json)) {
			Map<String, Object> map = JsonUtil.getMap(json);
			if (map != null
					&& "0".equals(String.valueOf(map.get("code")))) {
				if (map.get("username") != null
						&& !"".equals(map.get("username"))) {
					code = true;
				}
			}
		} 
		return code;
	}
	 
	  
}
