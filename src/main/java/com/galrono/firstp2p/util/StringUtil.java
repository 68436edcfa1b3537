/*
 * String checks and StringBuffer helpers. isEmpty treats null, "" and the text "null" in any
 * letter case as empty, and isNumeric builds on it. appendIfNotEmpty and removeSuffix together
 * build delimited lists without a trailing separator.
 */
package com.galrono.firstp2p.util;

import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Optional minus, digits, then an optional decimal point followed by digits, e.g. "-12.5".
     * matches() requires the whole string to fit.
     */
    private static String NUMERIC_REGEX = "\\d+(\\.\\d+)?|-\\d+(\\.\\d+)?$";

    public static boolean isEmpty(String source) {
        // "NULL" and "Null" also count as empty, but " " does not.
        if (source == null || source.length() == 0 || source.toLowerCase().equals("null"))
            return true;
        else
            return false;
    }

    /**
     * @param str 希望判断是否为数字的字符串
     * @return 是否为数字，包括实数
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile(NUMERIC_REGEX);
        // For example, "12", "-0.5" and "3.0" pass, while "1.", ".5", "+1" and "1e3" fail.
        return pattern.matcher(str).matches();
    }

	/**
	 * Compares with ==, so it reports a hit only for the same object reference, and two distinct
	 * String objects with equal text do not match. A null array or null source gives false.
	 */
	public static boolean containsSame(Object source, Object... str) {
		if (str == null || source == null) {
			return false;
		}
		for (Object object : str) {
			if (source == object) {
				return true;
			}
		}
		return false;
	}

    /**
     * 向字符串缓冲字符串，如果字符串不是空字符串
     */
    public static void appendIfNotEmpty(StringBuffer buffer, String appendStr, String splitChar) {
        // Appends the text followed by the separator, so appending "a" then "b" with "," yields
        // "a,b,". null or "" adds nothing, while the text "null" is appended.
        if (appendStr != null && appendStr.length() != 0 && !appendStr.equals("")) {
            buffer.append(appendStr + splitChar);
        }
    }

    /**
     * 移除最后的字符串
     */
    public static void removeSuffix(StringBuffer buffer, String splitChar) {
        if (buffer.length() == 0) {
            return;
        }
        // The suffix is cut only when the last occurrence of splitChar sits at the very end.
        // "a,b," with "," has it at index 3, which equals 4 - 1, leaving "a,b", while "a,b" stays
        // unchanged. One trailing separator is removed per call.
        int index = buffer.lastIndexOf(splitChar);
        if (index == buffer.length() - splitChar.length()) {
            buffer.replace(buffer.length() - splitChar.length(), buffer.length(), "");
        }
    }
}
