/*
 * Covers the posts timeline, both for my own posts (opened from the me tab) and for another
 * member's posts (opened from their home page). Row 0 of the list is a header, which the owner can
 * long-press to change the background. Posts start at row 1, grouped under a month and a
 * zero-padded day. The first test goes through posts, then background upload (failing, then
 * working), the detail screen, commenting and deletion. The second test checks paging and what a
 * visitor cannot do.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

// 动态: 我 → 动态 或 某人主页 → 动态; 按月日列出, 翻页, 换背景; 详情里看图文评论、评论、删除
public class DynamiscTest extends AppTest {

	@Test
	public void myPostsBackgroundDetailCommentDelete() throws Exception {
		String ming = login("小明");
		api("setPost.do", "memberId", ming, "content", "入职第一天", "picture", png64());
		// memberZhuye.do lists the member's posts. Its first entry is the post just made, and its
		// id is needed to comment on it.
		String postId = api("memberZhuye.do", "memberId", ming).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
		String hong = someone("小红");
		api("putPostComment.do", "memberId", hong, "postId", postId, "content", "恭喜");
		DynamiscActivity mine = fromMeTab(R.id.rl_dynamics_list, DynamiscActivity.class);
		assertEquals("我的动态", text(mine, R.id.sign_on_content));
		RecyclerView list = mine.findViewById(R.id.dynamisc_list);
		waitUntil(() -> list.getAdapter().getItemCount() > 0);
		// Row 1, because row 0 is the header.
		View post = row(list, 1);
		assertEquals("入职第一天", text(post, R.id.text_one));
		assertEquals(LocalDate.now().getMonthValue() + "月", text(post, R.id.month));
		// The day is zero-padded to two digits, so the 5th shows as 05. The month is not padded.
		assertEquals(String.format("%02d", LocalDate.now().getDayOfMonth()), text(post, R.id.day));
		assertEquals(View.VISIBLE, post.findViewById(R.id.pic_one).getVisibility());

		// 长按头部 → 图库不裁剪、没写出文件 → 提示上传失败, 背景不变
		row(list, 0).performLongClick();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(mine).getNextStartedActivityForResult().intent;
		// Writes an empty file where the crop output URI points, so the picked image cannot be
		// decoded.
		Files.write(new File(((Uri) gallery.getParcelableExtra("output")).getPath()).toPath(), new byte[0]);
		// Without this, Robolectric decodes invalid bytes into a bitmap. It is turned back on at
		// 406 so later tests decode normally.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // 同真机: 空文件解不出图
		shadowOf(mine).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("pick", ".png"))));
		settle();
		ShadowBitmapFactory.setAllowInvalidImageData(true);
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		// A failed upload leaves the member's bg empty on the server.
		assertTrue(info(ming).get("bg").getAsString().isEmpty());
		// 再选一次, 裁剪 → 背景换成它
		row(list, 0).performLongClick();
		pickPicture(mine);
		assertFalse(info(ming).get("bg").getAsString().isEmpty());

		tap(row(list, 1));
		InteractDetailActivity detail = follow(mine, InteractDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		waitUntil(() -> !text(screen, R.id.say_content).isEmpty());
		assertEquals("入职第一天", text(screen, R.id.say_content));
		assertEquals(1, ((GridView) detail.findViewById(R.id.grid_photo)).getCount());
		assertTrue(describe(screen).contains("恭喜"));
		type(detail, R.id.input_comment_edit, "谢谢");
		click(detail, R.id.send_comment);
		assertTrue(describe(screen).contains("谢谢"));
		// Two comments: the one seeded through putPostComment plus the one just sent.
		assertEquals(2, api("getPostDetails", "postId", postId).getAsJsonObject("data").getAsJsonArray("commentVOs").size());

		click(detail, R.id.delete_post);
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		waitUntil(detail::isFinishing);
		// The detail's result is delivered to the list by hand, because Robolectric does not
		// return results between activities on its own.
		shadowOf(mine).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		settle();
		// After deletion only the header remains, so the count is 1.
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(0, api("memberZhuye.do", "memberId", ming).getAsJsonArray("data").size());
	}

	@Test
	public void othersPostsFromHomePageNextPage() throws Exception {
		String hong = someone("小红");
		for (int i = 1; i <= 25; i++) {
			api("setPost.do", "memberId", hong, "content", "帖子" + i);
		}
		login("小明");
		PersonalHomePageActivity home = start(PersonalHomePageActivity.class, new Intent().putExtra("personMemeberId", hong));
		settle();
		click(home, R.id.personal_dynamics_layout);
		DynamiscActivity hers = follow(home, DynamiscActivity.class);
		assertEquals("小红 的动态", text(hers, R.id.sign_on_content));
		// A visitor gets no camera icon.
		assertEquals(View.GONE, hers.findViewById(R.id.take_pic_icon).getVisibility());
		RecyclerView list = hers.findViewById(R.id.dynamisc_list);
		waitUntil(() -> list.getAdapter().getItemCount() > 0);
		// 21 is the header plus a first page of 20 of the 25 posts.
		assertEquals(21, list.getAdapter().getItemCount());
		// 别人的头部长按不换背景
		row(list, 0).performLongClick();
		// On someone else's timeline, a long press on the header opens no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 第二页接在后面, 没有空白行
		scrollToEnd(list);
		// The second page adds the last 5 posts: 1 header + 25 posts = 26, with no extra rows.
		assertEquals(26, list.getAdapter().getItemCount());
		assertEquals("帖子25", text(row(list, 1), R.id.text_one));
		// The newest post comes first, so row 1 is post 25 and row 21 is post 25 − 20 = 5, the
		// first row of the second page.
		assertEquals("帖子5", text(row(list, 21), R.id.text_one));
		// 别人的帖子不能删
		tap(row(list, 21));
		assertEquals(View.GONE, follow(hers, InteractDetailActivity.class).findViewById(R.id.delete_post).getVisibility());
	}
}
