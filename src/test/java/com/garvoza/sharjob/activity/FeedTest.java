/*
 * Drives the interact feed against the server: posts, likes and comments are seeded through api
 * calls as one member, then the feed is opened as another member and its rows are checked against
 * what the server returns. openFeed must run before any helper that reads list or feed, because it
 * is what sets them. Row 0 of the list shows the signed-in member, so posts start at row 1.
 * Separate tests cover paging, pull to refresh, a comment box staying with its row as rows are
 * reused, and an InteractBean surviving a Parcel round trip.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.InteractBean;
import com.garvoza.sharjob.bean.InteractCommentBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;

// 互动(帖子流): 我 → 互动; 点赞、评论、转发, 头像/名字进主页, 图片全屏; 下一页, 下拉刷新
public class FeedTest extends AppTest {

	/**
	 * Set by openFeed. The helpers below read feed and list, so each test opens the feed before
	 * using them.
	 */
	private InteractActivity feed;
	private RecyclerView list;

	private void openFeed() throws Exception {
		feed = fromMeTab(R.id.rl_communication_list, InteractActivity.class);
		list = feed.findViewById(R.id.interact_list);
		// Returns only once the adapter holds items, so callers can read rows straight away.
		waitUntil(() -> list.getAdapter().getItemCount() > 0);
	}

	/**
	 * Taps the given button on a row to open its input box, fills in the text and presses send.
	 * The same box serves both comment and forward; which one happens depends on the button that
	 * opened it.
	 */
	private static void send(View post, int button, String text) throws Exception {
		tap(post, button);
		((EditText) post.findViewById(R.id.input_comment_edit)).setText(text);
		tap(post, R.id.send_comment);
	}

	private static JsonObject newest(String viewer) throws Exception {
		// Takes element 0 of the first page of 20 as the newest post, relying on the server to
		// list posts newest first.
		return api("getPost.do", "memberId", viewer, "page", "1", "pageSize", "20").getAsJsonArray("data").get(0).getAsJsonObject();
	}

	/** 下拉列表, 等刷新结束 */
	private void pullDown() throws Exception {
		SwipeRefreshLayout swipe = feed.findViewById(R.id.swipe_refresh);
		drag(swipe, 10, 460);
		// Robolectric 跑完视图动画不回调 View.onAnimationEnd: 替它通知转圈的控件
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		// The spinner is whichever child of the swipe layout is not the list. If child 0 is the
		// list, the spinner is child 1; otherwise it is child 0.
		end.invoke(swipe.getChildAt(swipe.getChildAt(0) == list ? 1 : 0));
		waitUntil(() -> !swipe.isRefreshing());
	}

	/** 显示着评论框的各行的说说内容 */
	private String openBoxes() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			View box = row.findViewById(R.id.input_comment_layout);
			if (box != null && box.getVisibility() == View.VISIBLE) sb.append(text(row, R.id.say_content)).append('|');
		}
		return sb.toString();
	}

	@Test
	public void likeCommentForwardAndOpen() throws Exception {
		String hong = someone("小红");
		api("setPost.do", "memberId", hong, "content", "招聘会见", "picture", png64());
		String ming = login("小明");
		// Read before the feed opens. 小红's post is the newest at this point, so this is the id
		// that is liked and commented on below.
		String postId = newest(ming).get("postId").getAsString();
		openFeed();
		assertEquals("小明", text(row(list, 0), R.id.person_name));
		View post = row(list, 1);
		assertEquals("小红", text(post, R.id.person_name));
		assertEquals("招聘会见", text(post, R.id.say_content));

		tap(post, R.id.praise_button_layout);
		assertEquals("已点赞", text(post, R.id.praise_text));
		send(post, R.id.comment_button_layout, "好机会");
		// After sending, the comment text must appear somewhere in the row's view tree.
		assertTrue(describe(row(list, 1)).contains("好机会"));
		send(row(list, 1), R.id.transmit_button_layout, "转给大家");
		JsonObject detail = api("getPostDetails", "memberId", ming, "postId", postId).getAsJsonObject("data");
		assertEquals("Y", detail.get("collectStatus").getAsString());
		assertEquals("好机会", detail.getAsJsonArray("commentVOs").get(0).getAsJsonObject().get("content").getAsString());

		// 再进互动: 转发的帖子在最上面
		openFeed();
		// Row 1 is 小明's forward and row 2 is the original post. transmit_content shows the
		// original as author:content.
		View forwarded = row(list, 1);
		assertEquals("小明", text(forwarded, R.id.person_name));
		assertEquals("转给大家", text(forwarded, R.id.say_content));
		assertEquals("小红:招聘会见", text(forwarded, R.id.transmit_content));

		View original = row(list, 2);
		tap(original, R.id.person_photo);
		// The avatar opens the author's page. The comment's name opens the commenter's page; 小明
		// wrote the only comment.
		assertEquals(hong, opened(feed, PersonalHomePageActivity.class, "personMemeberId"));
		tap(original, R.id.comment_user_name);
		assertEquals(ming, opened(feed, PersonalHomePageActivity.class, "personMemeberId"));
		tap(original, R.id.image1);
		ChatImageActivity image = follow(feed, ChatImageActivity.class);
		assertEquals(1, ((Gallery) image.findViewById(R.id.pic_gallery)).getCount());
	}

	/** 小红发 25 条 (帖子1..25), 小明登录; 返回小明 */
	private String twentyFivePosts() throws Exception {
		String hong = someone("小红");
		for (int i = 1; i <= 25; i++) {
			api("setPost.do", "memberId", hong, "content", "帖子" + i);
		}
		return login("小明");
	}

	@Test
	public void nextPageAndRepeatedActions() throws Exception {
		String ming = twentyFivePosts();
		String liked = newest(ming).get("postId").getAsString();
		api("dianzan.do", "memberId", ming, "postId", liked);
		int all = api("getPost.do", "memberId", ming, "pageSize", "1000").getAsJsonArray("data").size();
		openFeed();
		// 21 = 1 header row + a first page of 20 posts.
		assertEquals(21, list.getAdapter().getItemCount());
		// 另一台设备上已赞过: 显示已点赞, 再点不再请求
		assertEquals("已点赞", text(row(list, 1), R.id.praise_text));
		tap(row(list, 1), R.id.praise_button_layout);
		// zanNumber is still 1, so tapping a second time sent no new like.
		assertEquals(1, newest(ming).get("zanNumber").getAsInt());

		// 第二页接在后面, 头部占位只有一个
		scrollToEnd(list);
		// all can exceed 25 because the server keeps posts from other tests. Two pages hold at
		// most 40 posts, plus the one header row.
		assertEquals(1 + Math.min(all, 40), list.getAdapter().getItemCount());
		// Posts run newest first, so row k shows 帖子(26 - k). Row 21, the first post of page two,
		// is therefore 帖子5.
		assertEquals("帖子5", text(row(list, 21), R.id.say_content));
		assertEquals("帖子25", text(row(list, 1), R.id.say_content));
		assertEquals("帖子24", text(row(list, 2), R.id.say_content));
	}

	@Test
	public void nextPageAskedOnceWhileLoading() throws Exception {
		String ming = twentyFivePosts();
		int all = api("getPost.do", "memberId", ming, "pageSize", "1000").getAsJsonArray("data").size();
		openFeed();
		// 在底部停下两次, 第二页还没回来: 只接一次
		row(list, list.getAdapter().getItemCount() - 1);
		// Drags up by 100 px from 70% of the list's height, twice with no settle in between, so
		// the second drag lands while page two is still loading.
		float y = list.getHeight() * 0.7f;
		drag(list, y, y - 100);
		drag(list, y, y - 100);
		settle();
		// Only one page may be appended. A second append of page two would add another 20 rows.
		assertEquals(1 + Math.min(all, 40), list.getAdapter().getItemCount());
	}

	@Test
	public void postWithCommentsAndForwardedPictureGoesThroughAParcel() {
		InteractCommentBean comment = new InteractCommentBean();
		comment.setCommentContent("好机会");
		ArrayList<InteractCommentBean> comments = new ArrayList<InteractCommentBean>();
		comments.add(comment);
		InteractBean post = new InteractBean();
		post.setBg("http://img/bg.png");
		post.setInteractCommentBeans(comments);
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(post, 0);
		// Rewinds to the start before reading, because the write left the position at the end of
		// the data.
		parcel.setDataPosition(0);
		InteractBean back = parcel.readParcelable(InteractBean.class.getClassLoader());
		assertEquals("http://img/bg.png", back.getBg());
		// Checks that the nested comment list survives the round trip, not only the plain fields.
		assertEquals("好机会", back.getInteractCommentBeans().get(0).getCommentContent());
	}

	@Test
	public void pullDownShowsNewPosts() throws Exception {
		String hong = someone("小红");
		login("小明");
		openFeed();
		// nanoTime makes the text unique, so row 1 can only match the post made after the feed was
		// opened.
		String text = "刚发的" + System.nanoTime();
		api("setPost.do", "memberId", hong, "content", text);
		pullDown();
		assertEquals(text, text(row(list, 1), R.id.say_content));
	}

	@Test
	public void commentBoxStaysWithItsPost() throws Exception {
		String hong = someone("小红");
		String b = "B" + System.nanoTime();
		for (int i = 0; i < 4; i++) {
			api("setPost.do", "memberId", hong, "content", "更早" + i);
		}
		api("setPost.do", "memberId", hong, "content", b);
		// B is posted second to last and A last, so in the feed A is row 1 and B is row 2.
		api("setPost.do", "memberId", hong, "content", "A" + System.nanoTime());
		String ming = login("小明");
		JsonArray posts = api("getPost.do", "memberId", ming).getAsJsonArray("data");
		openFeed();
		// Opens the comment box under B.
		tap(row(list, 2), R.id.comment_button_layout);
		// 滑到底: 列表重新加载, 条目复用; 评论框只在 B 下
		scrollToEnd(list);
		// After scrolling to the end, B's row is off screen, and none of the reused rows may show
		// a box.
		assertEquals("", openBoxes());
		// Asking for row 2 brings B back. Its box must still be open, and it must be the only open
		// box.
		View post = row(list, 2);
		assertEquals(b + "|", openBoxes());
		send(post, R.id.comment_button_layout, "评论B");
		for (int i = 0; i < 2; i++) {
			// posts is newest first, so index 0 is A and index 1 is B. Only i == 1 may carry the
			// comment.
			JsonObject detail = api("getPostDetails", "memberId", ming, "postId", posts.get(i).getAsJsonObject().get("postId").getAsString());
			assertEquals(i == 1, detail.toString().contains("评论B"));
		}
	}
}
