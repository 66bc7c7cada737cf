/*
 * Covers companies through the UI: the companies tab list and its paging, a company's home page,
 * writing and reading reviews, creating and editing my own company, and search with filters.
 * Companies are seeded through the API or company, and names carry a System.nanoTime suffix so
 * they are unique per run and the newest-first list shows them in a known order. Helpers chain the
 * screens: visit signs a member in and calls openFromList, and reviews opens the full review list
 * from a company page. Server results are re-read through api to confirm what each screen saved.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.view.CustomerCheckBox;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// 企业: 企业标签页的列表、企业主页、点评企业、我的企业、搜索企业
public class EnterpriseTest extends AppTest {

	/** 点 id 那组标签里的第 i 个 */
	private static void tag(Activity a, int id, int i) {
		ViewGroup tags = (ViewGroup) a.findViewById(id);
		// Some tag groups wrap their CustomerCheckBox items in one more container. In that case
		// the helper steps into the first child before indexing.
		if (!(tags.getChildAt(0) instanceof CustomerCheckBox)) tags = (ViewGroup) tags.getChildAt(0);
		tags.getChildAt(i).performClick();
	}

	/** 企业标签页的列表里点 name 那家, 打开企业主页 */
	private EnterpriseActivity openFromList(MainActivity main, String name) throws Exception {
		click(main, R.id.share_job_title);
		click(main, R.id.enterprise_title);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.enterprise_list);
		// Takes the top row, which is the newest company. Callers rely on their company being the
		// most recently created.
		View row = list.getChildAt(0);
		assertEquals(name, text(row, R.id.enterprise_name));
		row.performClick();
		return enter(main, EnterpriseActivity.class);
	}

	/** 会员 memberId 登录, 打开主页, 从企业列表打开 name 那家 */
	private EnterpriseActivity visit(String memberId, String name) throws Exception {
		signIn(memberId);
		return openFromList(home(), name);
	}

	/** 点 id 打开企业的全部点评 */
	private Activity reviews(EnterpriseActivity page, int id) throws Exception {
		click(page, id);
		return enter(page, NewEnterpirseHotCommentActivity.class);
	}

	/** 全部点评里的第一条 */
	private static View first(Activity reviews) {
		return ((RecyclerView) reviews.findViewById(R.id.hot_comment_list)).getChildAt(0);
	}

	/**
	 * Joins the visible rows' names with a pipe, marking rows without a name view as foot. With
	 * tag "x-", the end of the first page reads x-1|<foot>|.
	 */
	private static String names(RecyclerView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			sb.append(row.findViewById(R.id.enterprise_name) == null ? "<foot>" : text(row, R.id.enterprise_name)).append('|');
		}
		return sb.toString();
	}

	@Test
	public void companiesTabPagesByTwenty() throws Exception {
		String tag = "列表" + System.nanoTime() % 100000 + "-";
		// 21 companies, one more than a page of 20, so exactly one (index 0) falls on the second
		// page.
		String[] ids = new String[21];
		for (int i = 0; i <= 20; i++) {
			ids[i] = company(someone("列表" + i), tag + i);
		}
		MainActivity main = home("看列表", R.id.enterprise_title);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.enterprise_list);
		// The list is newest first, so the last one created (index 20) is at the top.
		assertEquals(tag + 20, text(list.getChildAt(0), R.id.enterprise_name));
		// 滑到第一页底部: 第20家之后才是底部"加载更多"; 停下时加载下一页
		for (int i = 0; i < 30 && !names(list).endsWith("<foot>|"); i++) {
			drag(list, 400, 20);
		}
		// Before loading, the first page ends with company 1 followed by the footer. The next line
		// checks that after settle the footer is replaced by company 0.
		assertTrue(names(list), names(list).endsWith(tag + "1|<foot>|"));
		settle();
		assertTrue(names(list), names(list).endsWith(tag + "1|" + tag + "0|"));
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals("深圳南山", text(last, R.id.enterprise_address));
		last.performClick();
		assertEquals(ids[0], opened(main, EnterpriseActivity.class, "companyId"));
	}

	@Test
	public void eachRowShowsItsOwnTags() throws Exception {
		String tag = "特色" + System.nanoTime() % 100000 + "-";
		// Created from 7 down to 0, so row i shows company i. Even indexes get a superiority list
		// starting with their own name; odd ones get none.
		for (int i = 7; i >= 0; i--) {
			String owner = someone("标签" + i);
			if (i % 2 == 0) company(owner, tag + i, "superiority", tag + i + ",双休");
			else company(owner, tag + i);
		}
		MainActivity main = home("看标签", R.id.enterprise_title);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.enterprise_list);
		// 滚动中条目复用: 没有标签的企业不带出上一家的标签
		for (int i = 0; i < 8; i++) {
			View row = row(list, i);
			assertEquals(tag + i, text(row, R.id.enterprise_name));
			String shown = describe(row.findViewById(R.id.feature_layout));
			// Rows are recycled while scrolling, so an odd row must not keep an even neighbour's
			// tags. The quoted match checks that the row shows its own tag.
			assertEquals(shown, i % 2 == 0, shown.contains(tag));
			assertEquals(shown, i % 2 == 0, shown.contains("\"" + tag + i + "\""));
		}
	}

	@Test
	public void companyPageFollowReviewsIntroduceShare() throws Exception {
		String name = "主页公司" + System.nanoTime() % 100000;
		String id = company(someone("主页企业主"), name, "bg", png64());
		String reviewer = someone("点评人");
		String pic = png64();
		// Seeds a review with grade 8, two identical pictures joined by a comma, and no HR
		// attitude.
		api("qiyeDianpin", "memberId", reviewer, "comId", id, "companyOneLook", "高大上;", "tucao", "面试很专业",
				"salary", "较高", "grade", "8", "picture", pic + "," + pic);
		EnterpriseActivity page = visit(someone("访客"), name);
		assertEquals(name, text(page, R.id.enterprise_name));
		assertEquals("8分", text(page, R.id.grade_text));
		assertEquals("1", text(page, R.id.comment_text));
		assertEquals("0", text(page, R.id.attention_text));
		JsonObject detail = api("qiyeZhuye.do", "companyId", id, "memberId", me).getAsJsonObject("data");
		for (String picture : new String[] { detail.get("logo").getAsString(), detail.get("bg").getAsString() }) {
			// Waits until both the logo URL and the background URL are in ImageLoader's memory
			// cache, which shows the page loaded both images.
			waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(picture, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		}
		ViewGroup latest = (ViewGroup) page.findViewById(R.id.hot_comment_layout);
		assertEquals("面试很专业", text(latest.getChildAt(0), R.id.comment_text));

		// 关注 / 取消关注, 关注数跟着变
		click(page, R.id.attention_button);
		assertEquals("取消关注", text(page, R.id.attention_button));
		assertEquals("1", text(page, R.id.attention_text));
		// Following changes the button label, and the count goes from 0 to 1; the server marks
		// isAtt 1. Unfollowing restores both values.
		assertEquals(1, api("qiyeZhuye.do", "companyId", id, "memberId", me).getAsJsonObject("data").get("isAtt").getAsInt());
		click(page, R.id.attention_button);
		assertEquals("关注", text(page, R.id.attention_button));
		assertEquals("0", text(page, R.id.attention_text));
		assertEquals("0", api("qiyeZhuye.do", "companyId", id, "memberId", me).getAsJsonObject("data").get("likeNumber").getAsString());

		// 全部点评: 评分、标签, 点第二张图全屏查看
		Activity all = reviews(page, R.id.comment_text);
		View item = first(all);
		assertEquals("点评人", text(item, R.id.person_name));
		assertEquals("高大上;", text(item, R.id.gscj_value));
		assertEquals("较高", text(item, R.id.gzdy_value));
		// The HR attitude tag is hidden because the seeded review had none.
		assertEquals(View.GONE, item.findViewById(R.id.hrtd).getVisibility());
		// Grade 8 lights stars 0 to 7, so child index 7 is the last visible one.
		assertEquals(View.VISIBLE, ((ViewGroup) item.findViewById(R.id.test11)).getChildAt(7).getVisibility());
		item.findViewById(R.id.image2).performClick();
		Activity viewer = follow(all, ChatImageActivity.class);
		assertEquals(2, viewer.getIntent().getStringArrayExtra("picUrls").length);
		// image2 is the second picture, so the viewer opens on gallery position 1 of the 2 URLs.
		assertEquals(1, ((android.widget.Gallery) viewer.findViewById(R.id.pic_gallery)).getSelectedItemPosition());

		// 企业介绍
		click(page, R.id.enterprise_introduce_text);
		Activity intro = follow(page, EnterpriseIntroduceActivity.class);
		assertEquals(name + "的简介", text(intro, R.id.introduce_content));

		// 推荐: 分享
		click(page, R.id.recommend_button);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The recommend button wraps a send intent in a chooser. The inner intent is read from
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("享求职"));
	}

	@Test
	public void reviewACompany() throws Exception {
		String name = "点评公司" + System.nanoTime() % 100000;
		String id = company(someone("被点评"), name);
		EnterpriseActivity page = visit(someone("写点评"), name);
		click(page, R.id.comment_button);
		CommentEnterpriseActivity review = follow(page, CommentEnterpriseActivity.class);
		// Each index picks one option in a tag group. Together they produce the values expected at
		// 672, for example salary index 2 becomes the value checked for salary.
		tag(review, R.id.fist_see_view, 0);
		tag(review, R.id.miansi_fenwei_view, 1);
		tag(review, R.id.hr_taidu_view, 0);
		tag(review, R.id.vocation_checkable_items_layout, 0);
		tag(review, R.id.vocation_checkable_items_layout, 2);
		tag(review, R.id.salary_view, 2);
		// 在评分条上从左滑到第8格
		ViewGroup stars = (ViewGroup) review.findViewById(R.id.grade_sim_layout);
		View eighth = stars.getChildAt(7);
		long t = SystemClock.uptimeMillis();
		// Touch down near the left edge of the star bar, drag to the centre of child 7 and lift.
		// Covering eight stars sets the grade to 8.
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 10, 0));
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, eighth.getX() + eighth.getWidth() / 2, 10, 0));
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, eighth.getX() + eighth.getWidth() / 2, 10, 0));
		type(review, R.id.edit_value, "环境不错");
		GridView photos = (GridView) review.findViewById(R.id.grid_photo);
		photos.getChildAt(0).findViewById(R.id.take_photo_img).performClick();
		pickPicture(review);
		// After one picture is picked, the grid adapter reports 2 items.
		assertEquals(2, photos.getAdapter().getCount());
		click(review, R.id.submit);
		assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
		assertTrue(review.isFinishing());

		JsonObject saved = api("qiyeDianping", "qiyeId", id).getAsJsonArray("data").get(0).getAsJsonObject();
		String[] expected = { "grade", "8", "companyOneLook", "高大上;", "interview", "有压力", "HRAttitude", "很友善",
				"develop", "扁平管理;加班少;", "salary", "较高", "tucao", "环境不错" };
		// expected holds key and value pairs, so i steps by 2: i=0 checks that grade is 8.
		for (int i = 0; i < expected.length; i += 2) {
			assertEquals(expected[i + 1], saved.get(expected[i]).getAsString());
		}
		assertTrue(saved.get("picture").getAsString().startsWith("http://"));

		View item = first(reviews(page, R.id.comment_text));
		assertEquals("环境不错", text(item, R.id.say_content));
		assertEquals("有压力", text(item, R.id.msfw_value));
		assertEquals(View.VISIBLE, ((ViewGroup) item.findViewById(R.id.test11)).getChildAt(7).getVisibility());
		// Stars with index 8 and above are invisible rather than gone, so with grade 8 child 8 is
		// invisible.
		assertEquals(View.INVISIBLE, ((ViewGroup) item.findViewById(R.id.test11)).getChildAt(8).getVisibility());
	}

	@Test
	public void myCompanyAddThenEdit() throws Exception {
		String name = "我的公司" + System.nanoTime() % 100000;
		MainActivity main = home("建企业", R.id.enterprise_title);
		click(main, R.id.new_enterprise);
		NewCompanyActivity form = enter(main, NewCompanyActivity.class);
		int[] rows = { R.id.company_name_layout, R.id.company_postion_layout, R.id.company_resume_layout,
				R.id.company_website_layout, R.id.company_address_layout, R.id.company_zhiwei_layout, R.id.company_type_layout };
		String[] keys = { "name", "xingzi", "introduce", "web", "address", "zhiwei", "type" };
		String[] values = { name, "民营", "做招聘的", "http://job.example", "广州天河", "人事", "互联网" };
		// rows, keys and values are parallel arrays. The value typed into rows[i] must come back
		// from the server under keys[i].
		for (int i = 0; i < rows.length; i++) {
			input(form, rows[i], values[i]);
		}
		click(form, R.id.company_scale_layout);
		View scale = popup();
		drag(scale.findViewById(R.id.salary_wheel), 100, 20);
		// Lets the scale wheel finish scrolling before confirming, so the stored value is the one
		// it stopped on: 100-499.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		scale.findViewById(R.id.confirm_salary).performClick();
		click(form, R.id.unique_advantage_layout);
		Activity advantages = follow(form, UniqueAdvantagesActivity.class);
		GridView grid = (GridView) advantages.findViewById(R.id.unique_advantage_grid_view);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Advantages at positions 0 and 2 are saved as one comma-joined string, in that order.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		click(advantages, R.id.save_advantage_bt);
		// The chosen advantages are relayed to the form by hand, since Robolectric does not
		// deliver results between activities.
		shadowOf(form).receiveResult(advantages.getIntent(), Activity.RESULT_OK, shadowOf(advantages).getResultIntent());
		click(form, R.id.company_logo);
		pickPicture(form);
		click(form, R.id.company_image_layout);
		pickPicture(form);
		click(form, R.id.submit);
		assertEquals("添加企业成功", ShadowToast.getTextOfLatestToast());

		JsonObject mine = api("isQiye.do", "memberId", me);
		// status 100 means the member has a company; myCompanyNeedsNameAndAddress sees 101 when
		// none was saved.
		assertEquals(100, mine.get("status").getAsInt());
		JsonObject c = mine.getAsJsonObject("data");
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], c.get(keys[i]).getAsString());
		}
		assertEquals("100-499人", c.get("scale").getAsString());
		assertEquals("股票期权,年度旅游", c.get("superiority").getAsString());
		assertTrue(c.get("logo").getAsString().startsWith("http://"));
		assertTrue(c.get("bg").getAsString().startsWith("http://"));

		// 列表里有它, 打开是它的主页
		EnterpriseActivity page = openFromList(main, name);
		assertEquals("广州天河", text(page, R.id.enterprise_address_text));

		// 再来一次是编辑
		click(main, R.id.new_enterprise);
		NewCompanyActivity again = enter(main, NewCompanyActivity.class);
		// With a company already saved, the same button opens the form filled in, and submitting
		// edits the company instead of adding one.
		assertEquals(name, text(again, R.id.company_name_value));
		assertEquals("股票期权,年度旅游", text(again, R.id.unique_advantage_value));
		input(again, R.id.company_address_layout, "广州越秀");
		click(again, R.id.submit);
		assertEquals("编辑企业成功", ShadowToast.getTextOfLatestToast());
		c = api("isQiye.do", "memberId", me).getAsJsonObject("data");
		assertEquals("广州越秀", c.get("address").getAsString());
		assertEquals(name, c.get("name").getAsString());
	}

	/** 新会员从首页的搜索进企业搜索页 */
	private SearchEnterpriseActivity openSearch(String who) throws Exception {
		signIn(someone(who));
		MainActivity main = home();
		click(main, R.id.main_search);
		return follow(main, SearchEnterpriseActivity.class);
	}

	@Test
	public void searchCompanies() throws Exception {
		String name = "搜索公司" + System.nanoTime() % 100000;
		String id = company(someone("被搜"), name);
		SearchEnterpriseActivity search = openSearch("搜索者");
		type(search, R.id.search_key_edit, name);
		click(search, R.id.search_button);
		Activity result = follow(search, SearchEnterpriseResultActivity.class);
		RecyclerView list = (RecyclerView) result.findViewById(R.id.enterprise_list);
		// The unique name matches exactly one company.
		assertEquals(1, list.getChildCount());
		assertEquals(name, text(list.getChildAt(0), R.id.enterprise_name));
		list.getChildAt(0).performClick();
		EnterpriseActivity page = follow(result, EnterpriseActivity.class);
		assertEquals(id, page.getIntent().getStringExtra("companyId"));
		settle();
		assertEquals(name, text(page, R.id.enterprise_name));

		type(search, R.id.search_key_edit, name + "没有这家");
		click(search, R.id.search_button);
		assertEquals("没有搜到相关内容，你来做第一个建立者吧！", ShadowToast.getTextOfLatestToast());
		// No match only shows a toast and does not open the result screen.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	/** 选了工作地点、职位类别、行业类别: 只找出三样都对上的公司 */
	@Test
	public void searchFiltersNarrowTheResult() throws Exception {
		String name = "筛选公司" + System.nanoTime() % 100000;
		// Only the first company matches all three filters. Each of the other three differs in
		// exactly one of them.
		String[][] companies = { { "广州天河", "开发", "互联网" }, { "深圳南山", "开发", "互联网" }, { "广州天河", "销售", "互联网" }, { "广州天河", "开发", "金融" } };
		for (String[] c : companies) {
			company(someone("建" + c[0] + c[1] + c[2]), name + c[0] + c[1] + c[2], "address", c[0], "zhiwei", c[1], "type", c[2]);
		}
		SearchEnterpriseActivity search = openSearch("筛选者");
		type(search, R.id.search_key_edit, name);
		click(search, R.id.work_address_value);
		guangzhou();
		input(search, R.id.position_type_value, "开发");
		input(search, R.id.vocation_type_value, "互联网");
		click(search, R.id.search_button);
		RecyclerView list = (RecyclerView) follow(search, SearchEnterpriseResultActivity.class).findViewById(R.id.enterprise_list);
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(name + "广州天河开发互联网", text(list.getChildAt(0), R.id.enterprise_name));
	}

	@Test
	public void backgroundOnlyForCreatorAndRefusedFollow() throws Exception {
		String name = "背景公司" + System.nanoTime() % 100000;
		String owner = someone("背景主");
		String id = company(owner, name);
		String visitor = someone("背景访客");
		EnterpriseActivity page = visit(visitor, name);
		click(page, R.id.enterprise_background_pic);
		// For a visitor, tapping the background opens no picker dialog. For the owner, the same
		// tap leads to the upload at 815.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// 别处已关注过: 服务器拒绝, 按钮和关注数不变
		api("attentionC", "memberId", visitor, "comId", id);
		click(page, R.id.attention_button);
		assertEquals("您已经关注了该企业", ShadowToast.getTextOfLatestToast());
		assertEquals("关注", text(page, R.id.attention_button));
		assertEquals("0", text(page, R.id.attention_text));

		EnterpriseActivity mine = visit(owner, name);
		click(mine, R.id.enterprise_background_pic);
		pickPicture(mine);
		String bg = api("qiyeZhuye.do", "companyId", id, "memberId", owner).getAsJsonObject("data").get("bg").getAsString();
		assertTrue(bg, bg.contains("/img/"));
	}

	@Test
	public void myCompanyNeedsNameAndAddress() throws Exception {
		MainActivity main = home("缺项", R.id.enterprise_title);
		click(main, R.id.new_enterprise);
		NewCompanyActivity form = enter(main, NewCompanyActivity.class);
		click(form, R.id.submit);
		assertEquals("请填写正确的公司名称", ShadowToast.getTextOfLatestToast());
		input(form, R.id.company_name_layout, "缺地址公司");
		// 再点开名称又返回不存: 名称仍在
		click(form, R.id.company_name_layout);
		CommonInputActivity in = follow(form, CommonInputActivity.class);
		click(in, R.id.back);
		// Going back from the input screen is relayed as it ended. The form must keep the name it
		// already had.
		shadowOf(form).receiveResult(in.getIntent(), shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
		click(form, R.id.submit);
		assertEquals("请填写正确的公司地址", ShadowToast.getTextOfLatestToast());
		// Both submits were refused, so the server still has no company for this member.
		assertEquals(101, api("isQiye.do", "memberId", me).get("status").getAsInt());
	}

	@Test
	public void aBareReviewHasGradeOneAndHidesEmptyTags() throws Exception {
		String name = "空点评公司" + System.nanoTime() % 100000;
		String id = company(someone("空点评主"), name);
		EnterpriseActivity page = visit(someone("空点评"), name);
		click(page, R.id.comment_button);
		CommentEnterpriseActivity review = follow(page, CommentEnterpriseActivity.class);
		click(review, R.id.submit);
		assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
		// A review submitted with nothing chosen is stored with grade 1.
		assertEquals("1", api("qiyeDianping", "qiyeId", id).getAsJsonArray("data").get(0).getAsJsonObject().get("grade").getAsString());
		View item = first(reviews(page, R.id.hot_comment_text));
		for (int tag : new int[] { R.id.gscj, R.id.msfw, R.id.hrtd, R.id.zwfz, R.id.gzdy }) {
			assertEquals(View.GONE, item.findViewById(tag).getVisibility());
		}
		// Grade 1 shows only the first star. No pictures were added, so images_layout is empty.
		assertEquals(View.VISIBLE, ((ViewGroup) item.findViewById(R.id.test11)).getChildAt(0).getVisibility());
		assertEquals(0, ((ViewGroup) item.findViewById(R.id.images_layout)).getChildCount());
	}

	@Test
	public void hotCommentsScreenShowsReviews() throws Exception {
		String name = "热评公司" + System.nanoTime() % 100000;
		String owner = someone("热评主");
		api("addQiye.do", "memberId", owner, "companyName", name, "address", "深圳南山");
		String id = api("isQiye.do", "memberId", owner).getAsJsonObject("data").get("id").getAsString();
		api("qiyeDianpin", "memberId", someone("评者"), "comId", id, "tucao", "还不错", "grade", "3");
		// 热门点评: 取回的点评显示出来
		Activity hot = start(EnterpriseHotCommentActivity.class, new Intent().putExtra("companyId", id));
		RecyclerView list = (RecyclerView) hot.findViewById(R.id.hot_comment_list);
		waitUntil(() -> list.getChildCount() > 0);
		assertEquals("还不错", text(list.getChildAt(0), R.id.say_content));
	}
}
