/*
 * Turns text into lower-case, toneless pinyin one character at a time, using pinyin4j.
 */
package com.galrono.firstp2p.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
	/**
	 * 获取拼音
	 */
	public static String toPinyin(String cn) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		char[] input = cn.trim().toCharArray();
		String output = "";

		try {
			for (char curchar : input) {
				// Only single characters in U+4E00–U+9FA5 are converted. Everything else is
				// lower-cased and kept, so "Ab 中" yields "ab zhong".
				if (java.lang.Character.toString(curchar).matches(
						"[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							curchar, format);
					// A character with several readings contributes only the first one pinyin4j
					// lists, and ü is written as v.
					output += temp[0];
				} else
					output += java.lang.Character.toString(curchar)
							.toLowerCase();
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// On a format error, the text converted so far is returned.
			e.printStackTrace();
		}

		return output;
	}
}
