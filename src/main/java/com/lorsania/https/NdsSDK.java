package com.lorsania.https;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lorsania.app.MyApplication;
import com.lorsania.config.Constant;
import com.lorsania.utils.common.Base64;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class NdsSDK implements java.io.Serializable {
	private static final long serialVersionUID = 1l;

	public void testLogin(Response.Listener<String> listen, Response.ErrorListener errorlistent) {
		String url = Constant.TV_URL + "/account/exampleUser";
		final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				listen, errorlistent) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("key", "123456");
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("client_tag", "4");
				return params;
			}
		};
		MyApplication.mQueue.add(stringRequest);
	}

	public void resetLogin(Response.Listener<String> listen, Response.ErrorListener errorlistent,
			final String uuid) {
		String url = Constant.TV_URL + "/usr/initAuth";
		final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				listen, errorlistent) {
			protected java.util.Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uuid", uuid);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("client_tag", "4");
				return params;
			}
		};
		MyApplication.mQueue.add(stringRequest);
	}

	public void quicktLogin(Response.Listener<String> listen,
			Response.ErrorListener errorlistent, final String uuid, final String netIp) {
		String url = Constant.TV_URL + "/usr/isauth";
		final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				listen, errorlistent) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uuid", uuid);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("client_tag", "4");
				params.put("IP", netIp);
				return params;
			}
		};
		MyApplication.mQueue.add(stringRequest);
	}

	public String login(String username, String userpwd) {
		String pwd = "";
		try {
			pwd = Base64.encode(userpwd);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = Constant.TV_URL + "/account/login/";
		NameValuePair pair1 = new BasicNameValuePair("usr_name", username);
		NameValuePair pair2 = new BasicNameValuePair("usr_pwd", pwd);
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
		};
		return CustomerHttpClient.post(url, headers, pair1, pair2);

	}

	public GetMethod downloadToImage(String uid, String token, String f_id,String size)
			throws Exception {
		HttpClient httpClient = SDKHttpClient.getHttpClient();
		String url = Constant.TV_URL + "/fm/download/preview/?target="
				+ Base64.encode(f_id);
		GetMethod postMethod = SDKHttpClient.getMethod(url);
		postMethod.setRequestHeader("usr_id", uid);
		postMethod.setRequestHeader("usr_token", token);
		postMethod.setRequestHeader("client_tag", "4");
		String httpclientContent = url + "f_id=" + f_id + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		try {
			int httpstatus = httpClient.executeMethod(postMethod);
			
			if (httpstatus != 200) {
				postMethod.releaseConnection();
				postMethod = null;
			}

		} catch (IOException e1) {
			e1.printStackTrace();
			postMethod.releaseConnection();
			postMethod = null;
		}
		return postMethod;
	}

	public String getFamliyList(String uid, String token, String space) {
		String url = Constant.TV_URL + "/family/lists";
		String httpclientContent = url + " spaceid=" + space + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		BasicNameValuePair pair = new BasicNameValuePair("space_id", space);
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		return CustomerHttpClient.posts(url, headers, pair);
	}

	public String getFamliyPhotoList(String uid, String token, String space) {
		String url = Constant.TV_URL + "/fm/timeline";
		String httpclientContent = url + " spaceid=" + space + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		BasicNameValuePair pair = new BasicNameValuePair("space_id", space);
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token),
		};
		return CustomerHttpClient.posts(url, headers, pair);
	}

	public String getFamliyPhotosList(String uid, String token, String space,
			String express) {
		String url = Constant.TV_URL + "/fm/timeImage";
		String httpclientContent = url + " spaceid=" + space + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		BasicNameValuePair pair = new BasicNameValuePair("space_id", space);
		BasicNameValuePair pair3 = new BasicNameValuePair("express", express);
		BasicNameValuePair pair4 = new BasicNameValuePair("cursor", "-1");
		BasicNameValuePair pair5 = new BasicNameValuePair("offset", "-1");
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token),
		};
		return CustomerHttpClient.posts(url, headers, pair, pair3, pair4, pair5);
	}

	public String getFamliyNotTimePhotosList(String uid, String token,
			String space) {
		String url = Constant.TV_URL + "/fm/notTimeImage";
		BasicNameValuePair pair = new BasicNameValuePair("space_id", space);
		BasicNameValuePair pair1 = new BasicNameValuePair("cursor", "-1");
		BasicNameValuePair pair2 = new BasicNameValuePair("offset", "-1");
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token),
		};
		return CustomerHttpClient.posts(url, headers, pair, pair1, pair2);
	}

	public String getMailbind(String uid, String token) {
		String url = Constant.TV_URL + "/account/bindinfo";
		String httpclientContent = url + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		return CustomerHttpClient.post(url, headers);
	}

	public String checkUpdate() {
		String url = Constant.TV_URL + "/version/versionUpdateTV";
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
		};
		return CustomerHttpClient.post(url, headers);
	}

	public String getPicDir(String cursor, String offset, String uid,
			String token, String space, String type) {
		Log.e("getpicDir", "uid=" + uid + ",space=" + space
				+ ",type=" + type);
		String url = Constant.TV_URL + "/fm/photolist";
		BasicNameValuePair pair = new BasicNameValuePair("cursor", cursor);
		BasicNameValuePair pair1 = new BasicNameValuePair("offset", offset);
		BasicNameValuePair pair2 = new BasicNameValuePair("space_id", space);
		BasicNameValuePair pair3 = new BasicNameValuePair("category", type);
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		return CustomerHttpClient.posts(url, headers, pair, pair1, pair2, pair3);

	}

	public String getPicFile(String f_pid, String cursor, String offset,
			String uid, String token, String type, String space) {
		String url = Constant.TV_URL + "/fm/category_fySpace_file";
		BasicNameValuePair pair = new BasicNameValuePair("f_id", f_pid);
		BasicNameValuePair pair1 = new BasicNameValuePair("space_id", space);
		BasicNameValuePair pair2 = new BasicNameValuePair("cursor", cursor);
		BasicNameValuePair pair3 = new BasicNameValuePair("offset", offset);
		BasicNameValuePair pair4 = new BasicNameValuePair("category", type);
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		return CustomerHttpClient.posts(url, headers, pair, pair1, pair2,
				pair3, pair4);
	}

	public String getNewPic(String uid, String token, String fid, String space) {
		Header[] headers = {
				new BasicHeader("client_tag", "4"),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		String url = Constant.TV_URL + "/fm/family_pic";
		BasicNameValuePair pair = new BasicNameValuePair("f_pid", fid);
		BasicNameValuePair pair1 = new BasicNameValuePair("space_id", space);
		String res=CustomerHttpClient.posts(url, headers, pair, pair1);
		System.gc();
		return res;
	}
}
