/*
 * Hashes the UTF-8 bytes of a string with MD5 or SHA-1 and writes the digest as two lowercase hex
 * digits per byte, so MD5 gives 32 characters and SHA-1 gives 40.
 */
package com.velberex.namexpress.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要: MD5 / SHA1, 结果为小写十六进制
 */
public class DecriptUtil {

	public static String MD5(String text) {
		return digest("MD5", text);
	}

	public static String SHA1(String text) {
		return digest("SHA-1", text);
	}

	private static String digest(String algorithm, String text) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0 to 255, e.g. byte -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
