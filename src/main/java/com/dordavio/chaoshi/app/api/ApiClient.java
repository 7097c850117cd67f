/*
 * Wraps the shared HttpManager so that each call joins the mutable baseUrl with a relative path,
 * attaches the parameter map and runs the built request with the caller's HttpCallback. The GET,
 * POST, PATCH-builder, DELETE and multipart upload variants differ only in which builder they
 * start from and whether they add a tag or files. The status constants let callers classify
 * responses.
 */
package com.dordavio.chaoshi.app.api;

import com.dordavio.chaoshi.app.okhttp.HttpManager;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.LogUtils;

import java.io.File;
import java.util.Map;

/**
 * 网络API接口类
 *
 */
public class ApiClient {

	/**
	 * Callers such as UserApi.checkResponseCode compare response codes against these values.
	 */
	public final static int STATUS_NOT_FOUND = 404;//未找到
	public final static int STATUS_UNAUTHORIZED = 401;//未认证
	public final static int STATUS_UPGRADE_REQUIRED = 406;//接口版本不一致，需要升级
	public final static String PRODUCTION_BASE_URL = "https://api-server.example/";
	private final static String ADMIN_BASE_URL = "http://backend.example/";

	/**
	 * The value is read on every call rather than captured, so reassigning it sends all later
	 * requests elsewhere. The default ends in a slash, which is why callers pass paths without a
	 * leading one.
	 */
	public static String baseUrl = PRODUCTION_BASE_URL;

	public static String getAdminUrl() {
		return ADMIN_BASE_URL;
	}

	/***********************API获取数据******************************/

	public static void getRequest(String url, Map<String, String> map, HttpCallback callback) {
		HttpManager.getInstance().getGetRequestBuilder().url(baseUrl + url).params(map).build().execute(callback);
	}

	public static void postRequest(String url, Map<String, String> map, HttpCallback callback) {
		HttpManager.getInstance().getPostRequest().url(baseUrl + url).params(map).build().execute(callback);
	}

	public static void getRequestWithTag(String url, Map<String, String> map, Object tag, HttpCallback callback) {
		// The null check on the map stops this log line from throwing before the request is built.
		LogUtils.log("get method", " ======== " + (map == null ? null: map.get("method")));
		HttpManager.getInstance().getGetRequestBuilder().url(baseUrl + url).params(map).tag(tag).build().execute(callback);
	}

	public static void putRequest(String url, Map<String, String> map, HttpCallback callback) {
		HttpManager.getInstance().getPatchRequest().url(baseUrl + url).params(map).build().execute(callback);
	}

	public static void deleteRequest(String url, Map<String, String> map, HttpCallback callback) {
		HttpManager.getInstance().getDeleteRequest().url(baseUrl + url).params(map).build().execute(callback);
	}

	public static void postRequestWithTag(String url, Map<String, String> map, Object tag, HttpCallback callback) {
		LogUtils.log("get method", " ======== " + (map == null ? null: map.get("method")));
		HttpManager.getInstance().getPostRequest().url(baseUrl + url).params(map).tag(tag).build().execute(callback);
	}

	/**
	 * 采用 Form Data 格式发送请求
	 *
	 * @param url
	 * @param map
	 * @param fileName
	 * @param callback
	 */
	public static void uploadFile(String url, Map<String, String> map, String apiFile, String fileName, String filePath, HttpCallback callback) {
		// apiFile is the form field name and fileName the name sent for that part. new File only
		// wraps the path and does not check that the file exists.
		HttpManager.getInstance().getPostRequest().url(baseUrl + url).params(map).addFile(apiFile, fileName, new File(filePath)).build().execute(callback);
	}

	/**
	 * 采用 Form Data 格式发送请求
	 *
	 * @param url
	 * @param map
	 * @param files
	 * @param callback
	 */
	public static void uploadFiles(String url, Map<String, String> map, Map<String, File> files, String apiFileField, HttpCallback callback) {
		// Every entry of files goes under the single form field apiFileField.
		HttpManager.getInstance().getPostRequest().url(baseUrl + url).params(map).files(apiFileField, files).build().execute(callback);
	}

}
