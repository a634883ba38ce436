/*
 * Debug logging wrapper: isDebugEnabled always returns true, and logDebug writes to Log.d under
 * the tag "TAG", catching any exception the call throws.
 */
package com.jalnetia.app.util;

import android.util.Log;

/**
 * @Description: 进行Debug
 */
public class DebugLog {

	public static boolean isDebugEnabled(){
		return true;
	}

	/**
	 * 打印Debug日志
	 */
	public static void logDebug(String log) {
		try {
			Log.d("TAG", log);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
