/*
 * Routes content under the tag ZhLog. The log, logws, logppt, operLogToSave and
 * importanceLogToSave methods go through HLog and are printed and saved. The logTask, logNoToSave
 * and logForNoteCahe methods go through LLog and are printed only outside production.
 */
package com.xh.business_module.log;

import android.text.TextUtils;

public class ZhLog {

	private static final String TAG = "ZhLog";

	public static void log(String content) {
		HLog.v(TAG, content);
	}
	
	public static void logws(String str){ 
		// Null or empty strings are dropped before they reach HLog.
		if(TextUtils.isEmpty(str))
			return;
		HLog.v(TAG, str);
	}
	
	public static void logppt(String content) {
		HLog.v(TAG, content);
	}

	public static void logTask(String content) {
		LLog.v(TAG, content);
	}

	public static void logNoToSave(String content){
		LLog.v(TAG, content);
	}

	public static void operLogToSave(String content){
		HLog.v(TAG, content);
	}

	public static void logForNoteCahe(String content){
		LLog.v("NoteCache", content);
	}

	public static void importanceLogToSave(String content){
		HLog.v(TAG, content);
	}


}
