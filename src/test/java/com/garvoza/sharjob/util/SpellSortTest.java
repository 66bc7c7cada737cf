/*
 * Checks the pinyin-initial and sorting helpers on lists built here. getSpell is compared
 * case-insensitively, and CommonUtils.sort and sortFriend are run on Roster lists and Gson-made
 * FriendBean lists. changeKeyWordTextColor is given an empty key word.
 */
package com.garvoza.sharjob.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.garvoza.sharjob.bean.FriendBean;
import com.garvoza.sharjob.bean.Roster;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// 拼音首字母与 A–Z 排序 ("★" 在最前); 关键字变色
@RunWith(RobolectricTestRunner.class)
public class SpellSortTest {

	@Test
	public void spellGivesPinyinInitial() {
		// Results are upper-cased before comparing, so only the letter counts; a Latin name such
		// as "tom" gives its own first letter.
		assertEquals("Z", SpellDateUtil.getSpell("张三").toUpperCase());
		assertEquals("L", SpellDateUtil.getSpell("李四").toUpperCase());
		assertEquals("T", SpellDateUtil.getSpell("tom").toUpperCase());
	}

	private Roster roster(String name) {
		Roster roster = new Roster();
		roster.setName(name);
		return roster;
	}

	@Test
	public void sortPutsStarFirstThenAlphabetical() {
		List<Roster> list = new ArrayList<Roster>();
		list.add(roster("张三"));
		list.add(roster("★"));
		list.add(roster("李四"));
		list.add(roster("王五"));
		CommonUtils.sort(list);
		// Expected order follows pinyin initials, 李 L, 王 W, 张 Z, with "★" ahead of all of them.
		assertEquals("★", list.get(0).getName());
		assertEquals("李四", list.get(1).getName());
		assertEquals("王五", list.get(2).getName());
		assertEquals("张三", list.get(3).getName());
	}

	/** 两个 "★" 彼此相等: 保持原来的先后 (通讯录与好友列表) */
	@Test
	public void starsKeepTheirOrder() {
		List<Roster> list = new ArrayList<Roster>();
		List<FriendBean> friends = new ArrayList<FriendBean>();
		for (String name : new String[] { "★甲", "李四", "★乙" }) {
			list.add(roster(name));
			// Gson fills FriendBean from a JSON "name" key, which the assertion below reads back
			// through getFriendName.
			friends.add(new Gson().fromJson("{\"name\":\"" + name + "\"}", FriendBean.class));
		}
		CommonUtils.sort(list);
		CommonUtils.sortFriend(friends);
		String order = "";
		// Each slot joins the roster name and the friend name, so one string compares both sorted
		// lists at once; "★甲★甲 ★乙★乙 李四李四 " means both lists kept ★甲 before ★乙 and put both ahead
		// of 李四.
		for (int i = 0; i < 3; i++) order += list.get(i).getName() + friends.get(i).getFriendName() + " ";
		assertEquals("★甲★甲 ★乙★乙 李四李四 ", order);
	}

	/** 关键字为空: 原文照样显示, 不变色 */
	@Test
	public void emptyKeyWordLeavesTextAsIs() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		CommonUtils.changeKeyWordTextColor(view.getContext(), view, Color.BLUE, "", "转发的话");
		assertEquals("转发的话", view.getText().toString());
	}
}
