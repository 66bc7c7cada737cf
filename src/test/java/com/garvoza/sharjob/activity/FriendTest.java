/*
 * Covers the friend list and the add-friend screens against the server. A member counts as a
 * friend once both members have added each other; a member who has added only me shows an add
 * button on my list. The phone-contacts screen reads from the Contacts provider registered here,
 * whose rows the test fills in before opening that screen. The sidebar test turns a letter into a
 * touch height on the index bar and checks which friend then heads the list.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.view.FriendSidebar;

import org.junit.Test;
import org.robolectric.Robolectric;

// 我的好友: 按拼音首字母排序的列表与字母索引、从列表加好友; 添加好友: 邀请、手机通讯录、搜索
public class FriendTest extends AppTest {

	/** 手机通讯录 (ContactsContract.Data 的行: 联系人id、data1、类型) */
	public static class Contacts extends Provider {
		/**
		 * Static and returned by every query, so the rows added before the provider is registered
		 * are exactly what the contacts screen reads.
		 */
		static final MatrixCursor rows = new MatrixCursor(new String[] { ContactsContract.Data.CONTACT_ID, Phone.NUMBER, ContactsContract.Data.MIMETYPE });

		/**
		 * Ignores the uri, projection, selection and sort order, and returns the same cursor every
		 * time.
		 */
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
	}

	/** 一个与我互加的好友 */
	private void friend(String phone, String name) throws Exception {
		String id = member(phone, "pass123", name);
		// Adding in both directions makes the new member a mutual friend.
		api("addFriends", "memberId1", id, "memberId2", me);
		api("addFriends", "memberId1", me, "memberId2", id);
	}

	@Test
	public void myFriendsAndAddingOne() throws Exception {
		home("好友页的我", R.id.person_center_title);
		String zhangPhone = newPhone();
		friend(zhangPhone, "张好友");
		friend(newPhone(), "李好友");
		String asker = someone("求加好友");
		// Only the asker adds me, so this request is one-sided.
		api("addFriends", "memberId1", asker, "memberId2", me);
		MyFriendActivity friends = open(R.id.rl_friend_list, MyFriendActivity.class);
		RecyclerView list = (RecyclerView) friends.findViewById(R.id.list);
		waitUntil(() -> list.getChildCount() == 3);
		String order = "";
		for (int i = 0; i < 3; i++) order += text(list.getChildAt(i), R.id.alpha) + text(list.getChildAt(i), R.id.name_txt) + " ";
		// Rows are sorted by the pinyin initial of each name: 李 is L, 求 is Q, 张 is Z. Each row
		// shows its own letter.
		assertEquals("L李好友 Q求加好友 Z张好友 ", order);
		View asking = row(list, R.id.name_txt, "求加好友");
		assertEquals(View.VISIBLE, asking.findViewById(R.id.add_friend).getVisibility());
		// Row 0 (李好友) is already mutual, so its add button is hidden.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.add_friend).getVisibility());
		tap(asking, R.id.add_friend);
		waitUntil(() -> row(list, R.id.name_txt, "求加好友").findViewById(R.id.add_friend).getVisibility() == View.GONE);
		// isAgree is 1 after tapping add, meaning the pair is now mutual.
		assertEquals(1, api("gerenZhuye", "memberId1", me, "memberId2", asker).getAsJsonObject("data").get("isAgree").getAsInt());

		click(friends, R.id.add_icon);
		AddFriendActivity add = follow(friends, AddFriendActivity.class);
		click(add, R.id.add_wechat_friend_layout);
		Intent share = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Inviting shares through a chooser. The wrapped intent's text contains the app's name.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("享求职"));

		// 通讯录: 一个陌生人, 一个是好友 (手机号即其账号)
		String[] people = { "陌生联系人", "13800000000", "张好友", zhangPhone };
		for (int i = 0; i < 4; i++) {
			// i / 2 pairs the rows into contacts 0 and 1; even i gives a name row and odd i a
			// phone row. For example, i = 3 gives contact 1, zhangPhone, phone type.
			Contacts.rows.addRow(new Object[] { "" + i / 2, people[i], i % 2 == 0 ? StructuredName.CONTENT_ITEM_TYPE : Phone.CONTENT_ITEM_TYPE });
		}
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(add, R.id.add_loacal_friend_layout);
		LocalContactActivity local = follow(add, LocalContactActivity.class);
		RecyclerView contacts = (RecyclerView) local.findViewById(R.id.list);
		assertEquals("添加", text(row(contacts, R.id.name_txt, "陌生联系人"), R.id.add_friend));
		// The contact whose number is 张好友's account phone is marked as already added.
		assertEquals("已添加", text(row(contacts, R.id.name_txt, "张好友"), R.id.add_friend));

		// 软键盘弹出 (布局变矮) 时打开搜索
		View resize = add.findViewById(R.id.parent_layout);
		// Moving the bottom up by 200 px, then letting the looper run, is what opens the search
		// screen here.
		resize.layout(resize.getLeft(), resize.getTop(), resize.getRight(), resize.getBottom() - 200);
		idle();
		SearchFriendActivity search = follow(add, SearchFriendActivity.class);
		type(search, R.id.edit_search, zhangPhone);
		// With text in the box the prompt reads 确定; with the box empty it reads 取消.
		assertEquals("确定", text(search, R.id.search_prompt));
		click(search, R.id.search_prompt);
		View found = row((RecyclerView) search.findViewById(R.id.list), R.id.name_txt, "张好友");
		// 张好友 is already a friend, so the search result has no add button.
		assertEquals(View.GONE, found.findViewById(R.id.add_friend).getVisibility());
		tap(found, R.id.front);
		follow(search, PersonalHomePageActivity.class);
	}

	@Test
	public void sidebarLetterScrollsToItsSection() throws Exception {
		home("索引的我", R.id.person_center_title);
		for (String name : new String[] { "张", "马", "阿" }) {
			for (int i = 1; i <= 5; i++) friend(newPhone(), name + i);
		}
		MyFriendActivity friends = open(R.id.rl_friend_list, MyFriendActivity.class);
		RecyclerView list = (RecyclerView) friends.findViewById(R.id.list);
		// 3 surnames × 5 friends each.
		waitUntil(() -> list.getAdapter().getItemCount() == 15);
		FriendSidebar bar = (FriendSidebar) friends.findViewById(R.id.sidebar);
		// 索引条画出来时才算出每格的高度; 格子自上而下是 ★ A B ... Z
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
		String letters = "★ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		// 按 M 滚到马姓一组的第一个; B 没有人, 不动; A 回到最前
		for (String[] touch : new String[][] { { "M", "马1" }, { "B", "马1" }, { "A", "阿1" } }) {
			// The bar is 27 equal cells: ★ at index 0, A at 1, through Z at 26, and y is the
			// middle of a cell. For M, at index 13, y = height / 27 × 13.5.
			float y = bar.getHeight() / 27f * (letters.indexOf(touch[0]) + 0.5f);
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
			settle();
			// After each touch the first visible row is the first of that letter's group. B has no
			// group, so the list stays on 马1.
			assertEquals(touch[1], text(list.getChildAt(0), R.id.name_txt));
		}
	}

	@Test
	public void typingSearchesAndEmptyCancels() throws Exception {
		home("取消搜索的我", R.id.person_center_title);
		MyFriendActivity friends = open(R.id.rl_friend_list, MyFriendActivity.class);
		type(friends, R.id.edit_search, "李");
		// Typing on the friends screen hands over to the search screen, carrying the typed text
		// with it.
		SearchFriendActivity search = follow(friends, SearchFriendActivity.class);
		assertEquals("李", text(search, R.id.edit_search));
		type(search, R.id.edit_search, "");
		assertEquals("取消", text(search, R.id.search_prompt));
		click(search, R.id.search_prompt);
		assertTrue(search.isFinishing());
	}
}
