/*
 * Mutable holder of one request's settings; the public fields are set directly and only the URL is
 * built through a setter.
 */
package com.galrono.firstp2p.vo;

import android.content.Context;

import com.galrono.firstp2p.appsupport.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 一次请求：type 为 "get"、"post"，其他值按文件上传发送
 */
public class RequestVo {

	public String type;
	public Context context;
	/** the class the response's data is parsed into */
	public Class<?> obj;
	public HashMap<String, String> requestDataMap;
	public List<String> nameList;
	public List<File> fileList;
	private String requestUrl;

	/** path is relative to the server, e.g. "user/info" */
	public void setRequestUrl(String path) {
		// Plain concatenation with no separator added, so a server URL ending in a slash plus
		// "user/info" forms the full address, while one without the slash runs the two together.
		this.requestUrl = AppConfig.getServerUrl() + path;
	}

	public String getRequestUrl() {
		return requestUrl;
	}
}
