package com.garvoza.sharjob.util;

import static org.junit.Assert.assertEquals;

import com.garvoza.sharjob.bean.Roster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

// 拼音首字母与 A–Z 排序 ("★" 在最前)
@RunWith(RobolectricTestRunner.class)
public class SpellSortTest {

	@Test
	public void spellGivesPinyinInitial() {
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
		assertEquals("★", list.get(0).getName());
		assertEquals("李四", list.get(1).getName());
		assertEquals("王五", list.get(2).getName());
		assertEquals("张三", list.get(3).getName());
	}
}
