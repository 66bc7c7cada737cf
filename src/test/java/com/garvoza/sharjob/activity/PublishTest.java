/*
 * Covers the post composer, which is reached from either the feed or the own-posts screen. The
 * tests set the text, the visibility and the pictures (added through the gallery, removed by long
 * press) and open the remind screen, ending in a post that getPost.do returns. Because the
 * composer is a separate activity, returnTo passes its result back to the opening screen by hand
 * before that screen's list is checked. photos reads the grid only after settle, so callers index
 * laid-out children.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

// 发表说说: 互动或我的动态 → 发表; 文字、可见范围、图片(图库选、长按删)、提醒谁看 → setPost.do → 回到原列表
public class PublishTest extends AppTest {

	private static GridView photos(Activity publish) throws Exception {
		GridView grid = publish.findViewById(R.id.grid_photo);
		// Settling after the lookup lets the grid lay out its children before callers index into
		// them.
		settle();
		return grid;
	}

	/** 点最后一格(加号) → 图库 → 选回一张图 */
	private void addPicture(Activity publish) throws Exception {
		GridView grid = photos(publish);
		// The last cell is the add button, so tapping its image opens the gallery.
		tap(grid.getChildAt(grid.getChildCount() - 1), R.id.take_photo_img);
		pickPicture(publish);
	}

	/** 发表成功后把结果交回打开它的界面 */
	private static void returnTo(Activity list, Activity publish) throws Exception {
		// Only a finished composer has a result to pass on.
		assertTrue(publish.isFinishing());
		// The composer's own intent, result code and result data are forwarded to the list screen.
		shadowOf(list).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		settle();
	}

	@Test
	public void publishFromFeed() throws Exception {
		String ming = login("小明");
		InteractActivity feed = fromMeTab(R.id.rl_communication_list, InteractActivity.class);
		click(feed, R.id.take_pic_icon);
		PublicTalkActivity publish = follow(feed, PublicTalkActivity.class);
		type(publish, R.id.public_content, "今天面试顺利");
		click(publish, R.id.auth_layout);
		clickPopup(R.id.only_friend_auth);
		assertEquals("仅朋友可看", text(publish, R.id.auth_value));

		addPicture(publish);
		addPicture(publish);
		// Two pictures plus the add cell make three cells.
		assertEquals(3, photos(publish).getCount());
		photos(publish).getChildAt(0).findViewById(R.id.take_photo_img).performLongClick();
		// Confirming the delete dialog removes the first picture, which leaves one picture and the
		// add cell.
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		assertEquals(2, photos(publish).getCount());

		click(publish, R.id.tell_layout);
		RemindUserActivity remind = follow(publish, RemindUserActivity.class);
		click(remind, R.id.back);
		assertTrue(remind.isFinishing());
		// Back leaves whatever result code the remind screen set, and it is delivered with no
		// data.
		shadowOf(publish).receiveResult(remind.getIntent(), shadowOf(remind).getResultCode(), null);

		click(publish, R.id.comfirm);
		waitUntil(publish::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		returnTo(feed, publish);
		JsonObject post = api("getPost.do", "memberId", ming).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("今天面试顺利", post.get("content").getAsString());
		// One picture remains after the delete, so the comma-separated picture field has one
		// entry.
		assertEquals(1, post.get("picture").getAsString().split(",").length);
		RecyclerView list = feed.findViewById(R.id.interact_list);
		assertEquals("今天面试顺利", text(row(list, 1), R.id.say_content));
		// 仅朋友可看: 别人看不到
		String hong = someone("小红");
		// With pageSize 1000, the other member's whole feed is searched for the friends-only post.
		assertFalse(api("getPost.do", "memberId", hong, "pageSize", "1000").toString().contains("今天面试顺利"));
	}

	@Test
	public void textRulesAndPublishFromMyPosts() throws Exception {
		login("小明");
		DynamiscActivity mine = fromMeTab(R.id.rl_dynamics_list, DynamiscActivity.class);
		click(mine, R.id.take_pic_icon);
		PublicTalkActivity publish = follow(mine, PublicTalkActivity.class);
		// 没写文字: 提示, 不发
		click(publish, R.id.comfirm);
		assertEquals("请输入您想说的话。", ShadowToast.getTextOfLatestToast());
		// Empty text keeps the composer open.
		assertFalse(publish.isFinishing());
		// 最多 500 字: 500 字照留, 多出的截掉
		type(publish, R.id.public_content, "字".repeat(500));
		assertEquals(500, text(publish, R.id.public_content).length());
		// Exactly 500 characters raise no new toast, so the latest toast is still the empty-text
		// one.
		assertEquals("请输入您想说的话。", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.public_content, "字".repeat(600));
		assertEquals(500, text(publish, R.id.public_content).length());
		// Six hundred characters are cut to 500 and the limit toast is shown.
		assertEquals("最多只能输入500个文字哦！", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.public_content, "第一条动态");
		click(publish, R.id.comfirm);
		waitUntil(publish::isFinishing);
		returnTo(mine, publish);
		RecyclerView list = mine.findViewById(R.id.dynamisc_list);
		// With one post, the own list holds two items, so the post is row 1.
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("第一条动态", text(row(list, 1), R.id.text_one));
	}

	@Test
	public void longPressOnlyDeletesAndRemindResultIsNoPicture() throws Exception {
		login("小明");
		InteractActivity feed = fromMeTab(R.id.rl_communication_list, InteractActivity.class);
		click(feed, R.id.take_pic_icon);
		PublicTalkActivity publish = follow(feed, PublicTalkActivity.class);
		addPicture(publish);
		// 手指按住图片不放再抬起: 只弹删除框, 不打开看图
		View photo = photos(publish).getChildAt(0).findViewById(R.id.take_photo_img);
		// Cleared, so the null check below sees only activities started by this press.
		shadowOf(publish).clearNextStartedActivities();
		long t = SystemClock.uptimeMillis();
		// DOWN, one second of looper time, then UP at t+1000 make a long press that ends in an UP
		// event.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(publish).getNextStartedActivity());
		ShadowDialog.getLatestDialog().dismiss();

		// 提醒谁看确认返回: 不当作照片
		click(publish, R.id.tell_layout);
		RemindUserActivity remind = follow(publish, RemindUserActivity.class);
		// An OK result with an empty intent from the remind screen must add no cell: two cells are
		// one picture plus the add cell.
		shadowOf(publish).receiveResult(remind.getIntent(), Activity.RESULT_OK, new Intent());
		settle();
		assertEquals(2, photos(publish).getCount());
	}
}
