/*
 * Custom permission names for push messages and map receiving, built on the app's package prefix.
 */
package com.velberex.namexpress;

public final class Manifest {
	
	//JPush推送
	public static final class permission {
		/**
		 * JPush推送
		 */
		public static final String JPUSH_MESSAGE =  "com.velberex.namexpress.permission.JPUSH_MESSAGE";
		public static final String MAPS_RECEIVE = "com.velberex.namexpress.permission.MAPS_RECEIVE";
	}
}
