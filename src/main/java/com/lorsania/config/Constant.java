/*
 * Holds the server base addresses and the request paths used with them. TV_URL and TV_PICURL are
 * read from ConfigFile once, when the class is first loaded, so later changes in that source do
 * not reach these fields. The remaining values are fixed literals.
 */
package com.lorsania.config;

public class Constant {
	
	public static final String TV_URL = ConfigFile.getValue("url");  
	public static final String TV_PICURL = ConfigFile.getValue("picurl");  
	public static final String TV_LOGIN = "/account/login/"; 
	public static final String TV_TESTLOGIN = "/account/exampleUser";
	public static final String TV_RESET="/usr/initAuth";
	public static final String TV_QUICLOGIN="/usr/isauth";
	public static final String TV_MAILBIND="/account/bindinfo";  
	public static final String TV_NEWPIC="/fm/family_pic"; 
	public static final String TV_FAMILYS_PHOTOLIST="/fm/timeImage"; 
	public static final String TV_FAMILYS_NOTPHOTOLIST="/fm/notTimeImage"; 
	public static final String  TV_FAMILY_LIST="/family/lists"; 
	public static final String  TV_FAMILY_PHOTOLIST="/fm/timeline"; 	
	public static final String TV_UPDATE="/version/versionUpdateTV";  
	//家庭空间	
	public static final String TV_PICFILE="/fm/category_fySpace_file"; 
	public static final String TV_PICDIR="/fm/photolist"; 
	//家庭空间:TV_DOWNLOADTOIMAGE是图片下载
	public static final String TV_DOWNLOADTOIMAGE="/fm/download/preview";
	//发送客户端
	public static final String TV_UCLIENT="4"; 
}
