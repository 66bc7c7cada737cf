/*
 * Derives a grouping letter from a name's first character through pinyin4j.
 */
package com.garvoza.sharjob.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 姓名拼音首字母工具
 */
public class SpellDateUtil {

	/**
	 * 取姓名第一个字的拼音首字母（小写），非汉字原样返回；调用方再转大写作为A-Z分组
	 */
	public static String getSpell(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		char first = name.charAt(0);
		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(first);
		if (pinyins != null && pinyins.length > 0 && !TextUtils.isEmpty(pinyins[0])) {
			// For a first character whose first reading is "zhang1", this gives "z"; a Latin
			// letter has no pinyin and is returned unchanged below.
			return pinyins[0].substring(0, 1);
		}
		return String.valueOf(first);
	}
}
