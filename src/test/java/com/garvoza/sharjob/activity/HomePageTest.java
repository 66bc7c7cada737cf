/*
 * Opens members' home pages from the 我们 list and checks profile data, the follow and friend
 * buttons, and the links onward. Whether the friend button reads 大方做朋友 or 发消息, and whether the
 * avatar opens friend info, depends on both members having added each other. The tests make
 * one-sided adds through api and then complete or undo them in the app. The last test points the
 * app at an unreachable server and checks that taps made before any data loads start nothing.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// 某人的主页: 资料、关注/取消、交朋友、发消息、动态、好友资料 (二维码、删除好友)
public class HomePageTest extends AppTest {

	/** 从我们页点开名字为 name 的会员的主页, 等资料显示出来 */
	private PersonalHomePageActivity open(MainActivity main, String name) throws Exception {
		// Waiting until person_name matches means the profile has loaded before callers make their
		// checks.
		tap(row((RecyclerView) main.findViewById(R.id.ourselves_list), R.id.user_name, name), R.id.ouers_item_main_layout);
		PersonalHomePageActivity home = follow(main, PersonalHomePageActivity.class);
		waitUntil(() -> name.equals(text(home, R.id.person_name)));
		return home;
	}

	@Test
	public void someonesHomePage() throws Exception {
		String phone = newPhone();
		String other = member(phone, "pass123", "主页主人");
		String png = png64();
		api("editInfo.do", "memberId", other, "personSign", "天天向上", "pic", png, "bg", png);
		api("setPost.do", "memberId", other, "content", "晒图", "picture", png);
		MainActivity main = home("访客", R.id.ourselves_title);
		// Only the owner adds me, so pressing 大方做朋友 below completes the pair.
		api("addFriends", "memberId1", other, "memberId2", me);
		PersonalHomePageActivity home = open(main, "主页主人");
		assertEquals("天天向上", text(home, R.id.signature_value));
		// 头像、背景、动态里的图片
		for (int image : new int[] { R.id.person_icon, R.id.image_icon, R.id.dynamics_value_one }) {
			// Each image loads asynchronously, so the test waits for every drawable.
			waitUntil(() -> ((ImageView) home.findViewById(image)).getDrawable() != null);
		}

		assertEquals("悄悄地关注", text(home, R.id.attention_button));
		click(home, R.id.attention_button);
		assertEquals("取消关注", text(home, R.id.attention_button));
		assertEquals(1, api("attWomen", "memberId", me).getAsJsonArray("data").size());
		click(home, R.id.attention_button);
		assertEquals("悄悄地关注", text(home, R.id.attention_button));
		assertEquals(0, api("attWomen", "memberId", me).getAsJsonArray("data").size());

		assertEquals("大方做朋友", text(home, R.id.make_friend_button));
		click(home, R.id.make_friend_button);
		// Both members have now added each other, so the same button reads 发消息 and opens the chat.
		assertEquals("发消息", text(home, R.id.make_friend_button));
		click(home, R.id.make_friend_button);
		assertEquals(other, opened(home, ChatActivity.class, "otherMemberId"));

		click(home, R.id.personal_dynamics_layout);
		assertEquals(other, opened(home, DynamiscActivity.class, "memberId"));

		click(home, R.id.person_icon_layout);
		FriendInfoActivity info = follow(home, FriendInfoActivity.class);
		waitUntil(() -> phone.equals(text(info, R.id.username_value)));
		click(info, R.id.erweima_layout);
		// The QR-code screen receives an image path built from the member's id.
		assertTrue(opened(info, MyInfoBarcodeActivity.class, "WxTicket").endsWith("/img/erweima/" + other + ".png"));
		click(info, R.id.btn_delete);
		// performClick returns true only when the OK button has a click listener.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick());
		settle();
		// Deleting closes both the info screen and the home page beneath it.
		waitUntil(() -> info.isFinishing() && home.isFinishing());
		assertEquals(0, api("myFriends.do", "memberId", me).getAsJsonArray("data").size());
	}

	@Test
	public void ownPageAndStrangersAvatar() throws Exception {
		someone("陌生人");
		MainActivity main = home("看自己", R.id.ourselves_title);
		PersonalHomePageActivity own = open(main, "看自己");
		// On my own page both buttons are INVISIBLE, so they still take up their space.
		assertEquals(View.INVISIBLE, own.findViewById(R.id.attention_button).getVisibility());
		assertEquals(View.INVISIBLE, own.findViewById(R.id.make_friend_button).getVisibility());
		click(own, R.id.person_icon_layout);
		follow(own, MyInfoActivity.class);

		PersonalHomePageActivity stranger = open(main, "陌生人");
		click(stranger, R.id.person_icon_layout);
		assertEquals("添加TA为好友，查看TA的资料吧", ShadowToast.getTextOfLatestToast());
		// A stranger's avatar shows a toast and starts no activity.
		assertNull(shadowOf(stranger).getNextStartedActivity());
	}

	@Test
	public void friendsWhenBothAdded() throws Exception {
		String other = someone("后加的人");
		MainActivity main = home("先加的人", R.id.ourselves_title);
		// Keeps this member's id before signing in as the other member.
		String first = me;
		// 只是我加了TA: 还不是朋友
		PersonalHomePageActivity home = open(main, "后加的人");
		click(home, R.id.make_friend_button);
		// The add is still one-sided, so the button keeps its label.
		assertEquals("大方做朋友", text(home, R.id.make_friend_button));
		click(home, R.id.person_icon_layout);
		assertEquals("添加TA为好友，查看TA的资料吧", ShadowToast.getTextOfLatestToast());

		// TA 在好友列表里看到我, 点“添加”
		signIn(other);
		home(R.id.person_center_title);
		MyFriendActivity list = open(R.id.rl_friend_list, MyFriendActivity.class);
		// From the other side, tapping 添加 on my row completes the pair.
		tap(row((RecyclerView) list.findViewById(R.id.list), R.id.name_txt, "先加的人"), R.id.add_friend);

		// 现在是朋友: 发消息; 删除好友时取消则仍是朋友
		PersonalHomePageActivity mine = start(PersonalHomePageActivity.class, new Intent().putExtra("personMemeberId", first));
		waitUntil(() -> "发消息".equals(text(mine, R.id.make_friend_button)));
		click(mine, R.id.person_icon_layout);
		FriendInfoActivity info = follow(mine, FriendInfoActivity.class);
		click(info, R.id.btn_delete);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick());
		settle();
		// Cancelling the delete dialog leaves isAgree at 1 in both directions.
		assertEquals(1, api("gerenZhuye", "memberId1", first, "memberId2", other).getAsJsonObject("data").get("isAgree").getAsInt());
		assertEquals(1, api("gerenZhuye", "memberId1", other, "memberId2", first).getAsJsonObject("data").get("isAgree").getAsInt());
	}

	@Test
	public void clicksBeforeThePageLoads() throws Exception {
		String other = someone("没加载");
		MainActivity main = home("断网的我", R.id.ourselves_title);
		// 服务器连不上: 资料没来, 点头像、动态、二维码都不崩
		System.setProperty("sharjob.server", "http://127.0.0.1:1");
		PersonalHomePageActivity home = start(PersonalHomePageActivity.class, new Intent().putExtra("personMemeberId", other));
		settle();
		click(home, R.id.personal_dynamics_layout);
		click(home, R.id.person_icon_layout);
		// Without profile data, neither tap starts an activity.
		assertNull(shadowOf(home).getNextStartedActivity());
		FriendInfoActivity info = start(FriendInfoActivity.class, new Intent().putExtra("friendMemberId", other).putExtra("friendName", "没加载"));
		settle();
		click(info, R.id.erweima_layout);
		assertNull(shadowOf(info).getNextStartedActivity());
	}
}
