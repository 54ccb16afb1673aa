/*
 * Holds shared string keys and numeric environment codes, plus a mutable environment setting.
 */
package com.torrera.lib;

public class Common {
	
	public static final String SERVICE_EVENT = "service_event";
	public static final String PAUSE = "pause";
	public static final String TYPE = "type";
	
	/**
	 * 0=正式
	 * 1=测试
	 * 2=试运营
	 */
	public static final int PRO = 0;
	public static final int DEBUG = 1;
	public static final int OT = 2;
	
	/**
	 * When never assigned, ENV is 0, which equals PRO.
	 */
	public static int ENV;
	

}
