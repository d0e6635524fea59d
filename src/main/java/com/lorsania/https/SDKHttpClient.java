/*
 * Builds Commons HttpClient clients and GET/POST methods with shared settings, then runs them into
 * a String. getHttpClient sets only the connect timeout on a fresh client. postMethod and
 * getMethod set the UTF-8 content charset, the read timeout and a retry handler. result and
 * getResult execute a prepared method and pass its body to CustomerHttpClient.getData. In every
 * case they release the connection and close idle connections, and they return null if anything
 * throws.
 */
package com.lorsania.https;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class SDKHttpClient {

	private static final String CHARSET = "UTF-8";

	private static final int REQUEST_TIMEOUT = 30 * 1000;// 设置请求超时30秒钟
	private static final int SO_TIMEOUT = 2 * 60 * 1000; // 设置等待数据超时时间2分钟

	public static HttpClient getHttpClient() {
		// A fresh client on each call means every caller gets its own connection manager; nothing
		// is pooled across calls.
		HttpClient httpclient = new HttpClient();
		httpclient.getHttpConnectionManager().getParams()
				.setConnectionTimeout(REQUEST_TIMEOUT);
		return httpclient;
	}

	public static PostMethod postMethod(String url) {
		PostMethod postMethod = new PostMethod(url);
		postMethod.getParams().setParameter(
				HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		postMethod.getParams().setParameter(HttpMethodParams.SO_TIMEOUT,
				SO_TIMEOUT);
		postMethod.getParams().setParameter(
				HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		return postMethod;
	}

	public static GetMethod getMethod(String url) {
		GetMethod method = new GetMethod(url);
		method.getParams().setParameter(
				HttpMethodParams.HTTP_CONTENT_CHARSET, "utf-8");
		method.getParams().setParameter(HttpMethodParams.SO_TIMEOUT,
				SO_TIMEOUT);
		method.getParams().setParameter(
				HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler());
		return method;
	}

	public static String result(HttpClient httpClient, PostMethod postMethod) {
		String res = null;
		InputStream in = null;
		try {
			// For any status other than 200 the stream stays null, and getData still receives that
			// null.
			if (httpClient.executeMethod(postMethod) == HttpStatus.SC_OK) {
				in = postMethod.getResponseBodyAsStream();
			}
			
			res = CustomerHttpClient.getData(in);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			postMethod.releaseConnection();
			// An idle timeout of 0 closes every idle connection in this client's manager, so
			// nothing is kept for reuse after the call.
			httpClient.getHttpConnectionManager().closeIdleConnections(0);
		}
		return res;
	}
	/**
	 * Same flow as result, but for a GET method; a failure in execute or getData leaves res null.
	 */
	public static String getResult(HttpClient httpClient, GetMethod method) {
		String res = null;
		InputStream in = null;
		try {
			if (httpClient.executeMethod(method) == HttpStatus.SC_OK) {
				in = method.getResponseBodyAsStream();
			}
			
			res = CustomerHttpClient.getData(in);
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			method.releaseConnection();
			httpClient.getHttpConnectionManager().closeIdleConnections(0);
		}
		return res;
	}

}
