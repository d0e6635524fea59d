/*
 * Wraps the server endpoints for login, family spaces, photo listings, update checks and image
 * download; each URL is Constant.TV_URL plus an endpoint constant. Every request carries a
 * client_tag header from Constant.TV_UCLIENT, and calls made for a user also send the caller's
 * usr_id and usr_token as headers. The three Volley methods enqueue a StringRequest on the shared
 * MyApplication.mQueue and return at once, reporting to the given listeners. The other methods
 * return a String from CustomerHttpClient, or, for images, an executed GetMethod built through
 * SDKHttpClient. No instance state is kept, so one object can serve every call.
 */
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
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class NdsSDK implements java.io.Serializable {
	private static final long serialVersionUID = 1l;

	public void testLogin(Response.Listener<String> listen, Response.ErrorListener errorListener) {
		String url = Constant.TV_URL + Constant.TV_TESTLOGIN;
		final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				listen, errorListener) {
			// Volley calls getParams when it builds the POST body and form-encodes the map, so key
			// is sent as a body field rather than in the URL.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("key", "123456");
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("client_tag", Constant.TV_UCLIENT);
				return params;
			}
		};
		// add only queues the request; the response or error reaches listen or errorListener
		// later, from the queue, so nothing is returned here.
		MyApplication.mQueue.add(stringRequest);
	}

	public void resetLogin(Response.Listener<String> listen, Response.ErrorListener errorListener,
			final String uuid) {
		String url = Constant.TV_URL + Constant.TV_RESET;
		final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				listen, errorListener) {
			protected java.util.Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uuid", uuid);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("client_tag", Constant.TV_UCLIENT);
				return params;
			}
		};
		MyApplication.mQueue.add(stringRequest);
	}

	public void quickLogin(Response.Listener<String> listen,
			Response.ErrorListener errorListener, final String uuid, final String netIp) {
		String url = Constant.TV_URL + Constant.TV_QUICLOGIN;
		final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				listen, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uuid", uuid);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("client_tag", Constant.TV_UCLIENT);
				// netIp travels as an IP header, while uuid goes in the form body.
				params.put("IP", netIp);
				return params;
			}
		};
		MyApplication.mQueue.add(stringRequest);
	}

	public String login(String username, String userpwd) {
		// pwd starts empty, so if Base64 encoding throws, the login is still posted with an empty
		// usr_pwd.
		String pwd = "";
		try {
			pwd = Base64.encode(userpwd);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = Constant.TV_URL + Constant.TV_LOGIN;
		NameValuePair pair1 = new BasicNameValuePair("usr_name", username);
		NameValuePair pair2 = new BasicNameValuePair("usr_pwd", pwd);
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
		};
		// Unlike the Volley methods, the server reply comes back directly as this method's return
		// value.
		return CustomerHttpClient.post(url, headers, pair1, pair2);

	}

	/**
	 * Runs a GET for one file's image and hands back the executed method, so the caller can read
	 * the response body. On any status other than 200, or on an IOException, it releases the
	 * connection and returns null. A non-null result still holds its connection, so the caller
	 * must read the body and then call releaseConnection.
	 */
	public GetMethod downloadToImage(String uid, String token, String f_id,String size)
			throws Exception {
		HttpClient httpClient = SDKHttpClient.getHttpClient();
		// f_id travels Base64-encoded in the target query parameter. An encoding failure is thrown
		// from here, before any request is made.
		String url = Constant.TV_URL + Constant.TV_DOWNLOADTOIMAGE + "/?target="
				+ Base64.encode(f_id);
		GetMethod getMethod = SDKHttpClient.getMethod(url);
		getMethod.setRequestHeader("usr_id", uid);
		getMethod.setRequestHeader("usr_token", token);
		getMethod.setRequestHeader("client_tag", Constant.TV_UCLIENT);
		String httpclientContent = url + "f_id=" + f_id + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		try {
			int httpstatus = httpClient.executeMethod(getMethod);
			
			// The connection is released before the reference is dropped so it goes back to the
			// manager. On 200 it is deliberately left open because the caller still needs the
			// response stream.
			if (httpstatus != HttpStatus.SC_OK) {
				getMethod.releaseConnection();
				getMethod = null;
			}

		} catch (IOException e1) {
			e1.printStackTrace();
			getMethod.releaseConnection();
			getMethod = null;
		}
		return getMethod;
	}

	public String getFamilyList(String uid, String token, String space) {
		String url = Constant.TV_URL + Constant.TV_FAMILY_LIST;
		String httpclientContent = url + " spaceid=" + space + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		BasicNameValuePair pair = new BasicNameValuePair("space_id", space);
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		return CustomerHttpClient.posts(url, headers, pair);
	}

	public String getFamilyPhotoList(String uid, String token, String space) {
		String url = Constant.TV_URL + Constant.TV_FAMILY_PHOTOLIST;
		String httpclientContent = url + " spaceid=" + space + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		BasicNameValuePair pair = new BasicNameValuePair("space_id", space);
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token),
		};
		return CustomerHttpClient.posts(url, headers, pair);
	}

	public String getFamilyPhotosList(String uid, String token, String space,
			String express) {
		String url = Constant.TV_URL + Constant.TV_FAMILYS_PHOTOLIST;
		String httpclientContent = url + " spaceid=" + space + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		BasicNameValuePair pair = new BasicNameValuePair("space_id", space);
		BasicNameValuePair pair3 = new BasicNameValuePair("express", express);
		// cursor and offset are fixed at -1 here, unlike getPicDir and getPicFile, which take both
		// from the caller.
		BasicNameValuePair pair4 = new BasicNameValuePair("cursor", "-1");
		BasicNameValuePair pair5 = new BasicNameValuePair("offset", "-1");
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token),
		};
		return CustomerHttpClient.posts(url, headers, pair, pair3, pair4, pair5);
	}

	public String getFamilyNotTimePhotosList(String uid, String token,
			String space) {
		String url = Constant.TV_URL + Constant.TV_FAMILYS_NOTPHOTOLIST;
		BasicNameValuePair pair = new BasicNameValuePair("space_id", space);
		// The same fixed cursor and offset of -1 are used as in getFamilyPhotosList, but no
		// express field is sent.
		BasicNameValuePair pair1 = new BasicNameValuePair("cursor", "-1");
		BasicNameValuePair pair2 = new BasicNameValuePair("offset", "-1");
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token),
		};
		return CustomerHttpClient.posts(url, headers, pair, pair1, pair2);
	}

	public String getMailbind(String uid, String token) {
		String url = Constant.TV_URL + Constant.TV_MAILBIND;
		String httpclientContent = url + " uid=" + uid;
		Log.w("httpclientContent", httpclientContent);
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		// Only the three identity headers are sent; the request has no form fields.
		return CustomerHttpClient.post(url, headers);
	}

	public String checkUpdate() {
		String url = Constant.TV_URL + Constant.TV_UPDATE;
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
		};
		return CustomerHttpClient.post(url, headers);
	}

	public String getPicDir(String cursor, String offset, String uid,
			String token, String space, String type) {
		Log.e("getpicDir", "uid=" + uid + ",space=" + space
				+ ",type=" + type);
		String url = Constant.TV_URL + Constant.TV_PICDIR;
		// cursor, offset, space and type pass through unchanged as four form fields. The uid and
		// token go only in headers.
		BasicNameValuePair pair = new BasicNameValuePair("cursor", cursor);
		BasicNameValuePair pair1 = new BasicNameValuePair("offset", offset);
		BasicNameValuePair pair2 = new BasicNameValuePair("space_id", space);
		BasicNameValuePair pair3 = new BasicNameValuePair("category", type);
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		return CustomerHttpClient.posts(url, headers, pair, pair1, pair2, pair3);

	}

	public String getPicFile(String f_pid, String cursor, String offset,
			String uid, String token, String type, String space) {
		String url = Constant.TV_URL + Constant.TV_PICFILE;
		// The caller's f_pid argument is sent under the field name f_id. getNewPic does the
		// reverse and sends its fid argument under f_pid.
		BasicNameValuePair pair = new BasicNameValuePair("f_id", f_pid);
		BasicNameValuePair pair1 = new BasicNameValuePair("space_id", space);
		BasicNameValuePair pair2 = new BasicNameValuePair("cursor", cursor);
		BasicNameValuePair pair3 = new BasicNameValuePair("offset", offset);
		BasicNameValuePair pair4 = new BasicNameValuePair("category", type);
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		return CustomerHttpClient.posts(url, headers, pair, pair1, pair2,
				pair3, pair4);
	}

	public String getNewPic(String uid, String token, String fid, String space) {
		Header[] headers = {
				new BasicHeader("client_tag", Constant.TV_UCLIENT),
				new BasicHeader("usr_id", uid),
				new BasicHeader("usr_token", token), };
		String url = Constant.TV_URL + Constant.TV_NEWPIC;
		BasicNameValuePair pair = new BasicNameValuePair("f_pid", fid);
		BasicNameValuePair pair1 = new BasicNameValuePair("space_id", space);
		// The reply is held in res so System.gc can be requested before returning it; the gc
		// request does not change the result.
		String res=CustomerHttpClient.posts(url, headers, pair, pair1);
		System.gc();
		return res;
	}
}
