/*
 * Holds a shared string key named FIRST_USE.
 */
package com.velberex.namexpress.utils;

public class KeyUtil {

	public static String FIRST_USE = "FIRST_USE";
}
