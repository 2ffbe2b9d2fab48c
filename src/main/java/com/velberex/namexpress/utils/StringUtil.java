/*
 * Null-safe string helpers: emptiness checks, number parsing that falls back to 0, rounding to
 * fixed decimals, building image URLs from server paths, and reformatting date text.
 * isNotValidAddress and parseValue build on parseDouble and parseValueWithBits.
 */
package com.velberex.namexpress.utils;

import com.velberex.namexpress.Config;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null, 空白 或 "null"
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 经纬度无效: 空, 不是数字, 或为 0
	 */
	public static boolean isNotValidAddress(String coordinate) {
		// Through parseDouble, null, blank text, "null", non-numeric text and any zero such as
		// "0.0" all count as invalid.
		return parseDouble(coordinate) == 0;
	}

	/**
	 * 文本转数字; 空或不是数字时为 0
	 */
	public static double parseDouble(String str) {
		if (isNull(str)) {
			return 0;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 保留 bits 位小数 (四舍五入), 如 parseValueWithBits(42, 2) = "42.00"
	 */
	public static String parseValueWithBits(double value, int bits) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds half up to
		// "2.68"; toPlainString avoids exponent form.
		return BigDecimal.valueOf(value).setScale(bits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 金额文本, 两位小数
	 */
	public static String parseValue(double value) {
		return parseValueWithBits(value, 2);
	}

	/**
	 * 地区名称: null 为 ""
	 */
	public static String replace3(String regionName) {
		return regionName == null ? "" : regionName.trim();
	}

	/**
	 * 服务器返回的图片路径转为完整地址; 空路径为 ""
	 */
	public static String replaceString(String path) {
		if (isNull(path)) {
			return "";
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		// A slash is added only when missing: "img/a.png" and "/img/a.png" both become the base
		// URL plus "/img/a.png".
		return Config.SERVER_IMG_URL + (path.startsWith("/") ? "" : "/") + path;
	}

	/**
	 * 日期文本 ("yyyyMMdd" 或 "yyyy-MM-dd") 按 pattern 输出; 无法解析时原样返回
	 */
	public static String dateFormatString(String date, String pattern) {
		// Any dash picks the dashed input pattern; a null date fails here, and only the text
		// handed to parse is trimmed.
		String inPattern = date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd";
		try {
			Date d = new SimpleDateFormat(inPattern, Locale.US).parse(date.trim());
			return new SimpleDateFormat(pattern, Locale.US).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * "yyyy-MM-dd" 文本转日期
	 */
	public static Date parseStringToDate(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
	}
}
