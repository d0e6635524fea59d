package com.lorsania.entity;

/** The account form's fields and the server's login answer. */
public class LoginBean {
	/**
	 * Only usr_name and usr_pwd have setters, so whatever fills code, usr_id, usr_token and
	 * home_id sets those fields directly rather than through methods.
	 */
	private String usr_name;
	private String usr_pwd;
	private String code;
	private String usr_id;
	private String usr_token;
	private String home_id;

	public String getUsr_name() {
		return usr_name;
	}

	public void setUsr_name(String usr_name) {
		this.usr_name = usr_name;
	}

	public String getUsr_pwd() {
		return usr_pwd;
	}

	public void setUsr_pwd(String usr_pwd) {
		this.usr_pwd = usr_pwd;
	}

	public String getCode() {
		return code;
	}

	public String getUsr_id() {
		return usr_id;
	}

	public String getUsr_token() {
		return usr_token;
	}

	public String getHome_id() {
		return home_id;
	}
}
