/*
 * Drives account login for LoginActivity and reports every outcome as a numeric code to
 * showMessage or showMessagelongtime. checkLocal validates the typed name and password, login
 * sends them synchronously through NdsSDK, and quicklogin and resetlogin issue Volley requests
 * whose callbacks report back. On a reply whose code is "0", saveInfo replaces the tvuserInfo
 * preferences with the session data. lastLoginBean supplies the credentials, and loginbean holds
 * the latest server reply, so a login or quicklogin reply must be parsed before saveInfo runs.
 */
package com.lorsania.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorsania.activity.LoginActivity;
import com.lorsania.entity.LoginBean;
import com.lorsania.https.NdsSDK;
import com.lorsania.interfaces.LoginInterface;
import com.lorsania.utils.common.StringUtil;

public class LoginDao{
	private SharedPreferences preferences; 
	/**
	 * Credentials from the caller: login sends its name and password, and saveInfo stores its
	 * name.
	 */
	private LoginBean lastLoginBean; 
	private NdsSDK ndsSDK = new NdsSDK();
	private LoginActivity loginActivity;
	private SharedPreferences.Editor edit;
	/**
	 * Latest parsed server reply, replaced by each login or quicklogin response; saveInfo reads
	 * the uid, token and home id from it.
	 */
	private LoginBean loginbean;
	private LoginInterface loginInterface;

	public LoginDao(Context context, LoginBean bean,LoginActivity loginActivity) {
		this.lastLoginBean = bean;
		this.loginbean =new LoginBean();
		this.preferences = context.getSharedPreferences("tvuserInfo", Context.MODE_PRIVATE);
		this.loginActivity=loginActivity;
	}

	public LoginBean getLastLoginBean() {
		return lastLoginBean;
	}

	public void setLastLoginBean(LoginBean lastLoginBean) {
		this.lastLoginBean = lastLoginBean;
	}

	/**
	 * Any exception in the request, the parsing or the code check, including a reply without a
	 * code, ends in message 14.
	 */
	public void login() {
		try {
			String jsonlogin = ndsSDK.login(lastLoginBean.getUsr_name(),
					lastLoginBean.getUsr_pwd());
			Gson gson = new Gson();
			loginbean = gson.fromJson(jsonlogin, LoginBean.class);
			check(loginbean.getCode());	 				
		} catch (Exception e) {
			loginActivity.showMessage(14);
		}
	}

	public void regObservers(LoginInterface  ctl) {
		this.loginInterface = ctl;
	}

	private void saveInfo() {
		edit = preferences.edit();
		// clear drops every stored key first, so after commit the file holds only the five entries
		// written below.
		edit.clear();
		edit.putString("username", lastLoginBean.getUsr_name());// 用户名
		edit.putString("tv_uid", loginbean.getUsr_id());// uid
		edit.putString("tv_utoken", loginbean.getUsr_token());// token
		edit.putString("homeSpace", loginbean.getHome_id());// 家庭空间id
		edit.putString("isenter", "1");// 是否登录
		// commit writes synchronously and blocks the calling thread until the write finishes.
		edit.commit();
	}

	private int checklocal(String name, String password) {
		int code = 12;
		if (StringUtil.isEmpty(name)) {
			code = 7;
		} else if (StringUtil.isEmpty(password)) {
			code = 8;
		} else if (!StringUtil.isEmail(name)) {
			code = 9;
		} else if (name.length() > 32) {
			code = 10;
		} else if (password.length()<6 || password.length() > 16) {
			code = 11;
		} 
		loginActivity.showMessage(code);
		return code;
	}

	private void check(String code) {
		// Reads the code from loginbean rather than from the parameter; login passes the same
		// value.
		if(loginbean.getCode().equals("0")){
			saveInfo();
			loginActivity.showMessage(0);
		}else{
			loginActivity.showMessage(1);
		}
	}

	/**
	 * Rules are checked in order, and only the first failure sets the code: empty name 7, empty
	 * password 8, name not an email 9, name over 32 characters 10, password outside 6 to 16
	 * characters 11, otherwise 12. For example, a valid email with the password "abc" gives 11.
	 * The code is both shown on LoginActivity and returned.
	 */
	public int checkLocal(LoginBean bean) {
		String name = bean.getUsr_name();
		String password = bean.getUsr_pwd();
		int code = 12;
		if (StringUtil.isEmpty(name)) {
			code = 7;
		} else if (StringUtil.isEmpty(password)) {
			code = 8;
		} else if (!StringUtil.isEmail(name)) {
			code = 9;
		} else if (name.length() > 32) {
			code = 10;
		} else if (password.length()<6 || password.length() > 16) {
			code = 11;
		} 
		loginActivity.showMessage(code);
		return code;
	}
	
	/**
	 * The reply body is ignored: any successful response calls loginActivity.quickLogin, and a
	 * Volley error shows message 14.
	 */
	public void resetlogin(String uuid) { 
		Response.Listener<String> listen = new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonlogin) {
				loginActivity.quickLogin();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {				
			@Override
			public void onErrorResponse(VolleyError error) {
				loginActivity.showMessage(14);
			}};
		ndsSDK.resetLogin(listen,errorListener,uuid);	
	}
	
	/**
	 * Callbacks run when Volley delivers them. A reply code of "0" saves the session and shows
	 * message 0, while any other code or a network error calls showMessagelongtime with 17 and
	 * 4000L.
	 */
	public void quicklogin(String uuid,String type){ 
		 Response.Listener<String> listen = new Response.Listener<String>() {
			 @Override
			 public void onResponse(String jsonlogin) {
					 Gson gson=new Gson();
					 loginbean=gson.fromJson(jsonlogin, LoginBean.class);
					 if(loginbean.getCode().equals("0")){
						 saveInfo();
						 loginActivity.showMessage(0);
					 }else{
						 loginActivity.showMessagelongtime(17,4000L);
					 }
			 } 
		 };
		 Response.ErrorListener errorListener = new Response.ErrorListener(){ 
			 @Override 
			 public void onErrorResponse(VolleyError error) { 
				 loginActivity.showMessagelongtime(17,4000L);
			 }}; 
		 ndsSDK.quickLogin(listen,errorListener,uuid,type); 
	}
	
}
