/*
 * Fetches update metadata as JSON through NdsSDK and parses it into a CheckUpdate, starts a
 * service that receives its download path, and reads a stored version number through
 * CheckUpdateTable. startUpdate needs the CheckUpdate that checkUpdate returns, because it reads
 * that object's download path.
 */
package com.lorsania.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.lorsania.db.CheckUpdateTable;
import com.lorsania.entity.CheckUpdate;
import com.lorsania.https.NdsSDK;

public class CheckUpdateDao {
	
	 private NdsSDK ndsSDK= new NdsSDK();
	 private Context context;
	 public  CheckUpdateDao(Context context){
		 this.context=context;
	 }
	 
	 /**
	  * Runs the request on the calling thread and blocks until NdsSDK returns the JSON body.
	  */
	 public CheckUpdate checkUpdate(){
		 CheckUpdate dao;
		 String json=ndsSDK.checkUpdate();
		 Log.e("json", "update="+json);
		 Gson gson=new Gson();
		 dao=gson.fromJson(json, CheckUpdate.class); 
		 json=null;
		 System.gc();
		 return dao;
	 }
	 
	 public void  startUpdate(CheckUpdate version,Context contex){
		 try {
			 // The download folder sits under the external storage root, as <root>/Tv7cbox/temp/,
			 // and is passed to the service as dirName.
			 String dirName = Environment.getExternalStorageDirectory() + "/Tv7cbox/temp/";
			 Intent intent = new Intent();
             intent.setAction("action.TvUpadateService");
             // Setting the package means the action can resolve only to a service inside this app.
             intent.setPackage(contex.getPackageName());
             intent.putExtra("dirName", dirName);
             intent.putExtra("src",version.getDownload_path());
             contex.startService(intent);
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 public int getVersion(Context context){
		 CheckUpdateTable table=new CheckUpdateTable();
		 int code= table.queryVersion(context);
		 return code;
		 }
	 
}
