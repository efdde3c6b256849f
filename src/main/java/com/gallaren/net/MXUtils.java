/*
 * Thin static wrappers that pass prepared RequestParams and a String callback to the xUtils HTTP
 * manager as a POST or GET request.
 */
package com.gallaren.net;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MXUtils {
	
	public static void httpPost(RequestParams params, Callback.CommonCallback<String> callback){
	  
		x.http().post(params, callback);
	
	}
	
	
	public static void httpGet(RequestParams params, Callback.CommonCallback<String> callback){
		  
		x.http().get(params, callback);
	
	}
}
