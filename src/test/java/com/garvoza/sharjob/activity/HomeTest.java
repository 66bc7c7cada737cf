/*
 * Checks the home tab's sections against the server's own lists: the carousel against
 * shouyelbt.do, the company ratings against shouyeqiye.do, and the member avatars. It then follows
 * search, the + menu and 更多 to their destinations. A rated company is seeded first so that the
 * ratings list has at least one row.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.fragment.EnterpriseFragment;
import com.garvoza.sharjob.view.ViewFlow;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

// 首页: 轮播图、企业点评、我们的风采、搜索、"+"菜单、"更多"
public class HomeTest extends AppTest {

	@Test
	public void homeTabShowsCarouselCompaniesAndMembers() throws Exception {
		// The suffix keeps the name distinct between runs; nanoTime % 100000 falls in 0..99999.
		String name = "首页公司" + System.nanoTime() % 100000;
		String owner = someone("首页企业主");
		String id = company(owner, name, "bg", png64());
		api("qiyeDianpin", "memberId", owner, "comId", id, "tucao", "好", "grade", "10");
		signIn(someone("首页访客"));
		MainActivity main = home();

		// 轮播图: 每张图一个点
		JsonArray carousel = api("shouyelbt.do").getAsJsonArray("data");
		assertTrue(carousel.toString().contains("/img/"));
		ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflow);
		// The carousel has one view per image.
		assertEquals(carousel.size(), flow.getViewsCount());
		assertTrue(flow.getSelectedView().findViewById(R.id.imgView) != null);

		// 企业点评: 名称、评分和星数; 点开企业主页
		JsonArray companies = api("shouyeqiye.do").getAsJsonArray("data");
		ViewGroup evaluations = (ViewGroup) main.findViewById(R.id.enterprise_evaluate_layout);
		assertEquals(companies.size(), evaluations.getChildCount());
		for (int i = 0; i < companies.size(); i++) {
			JsonObject c = companies.get(i).getAsJsonObject();
			View row = evaluations.getChildAt(i);
			assertEquals(c.get("name").getAsString(), text(row, R.id.enterprise_name));
			int grade = c.get("pinfen").getAsInt();
			assertEquals("评分：" + grade + "分", text(row, R.id.enterprise_grade_txt));
			ViewGroup stars = (ViewGroup) row.findViewById(R.id.enterprise_grade);
			// There are ten star slots: the first grade slots are VISIBLE and the rest INVISIBLE.
			// For grade 7, slots 0–6 are visible and 7–9 are not.
			for (int k = 0; k < 10; k++) {
				assertEquals(k < grade ? View.VISIBLE : View.INVISIBLE, stars.getChildAt(k).getVisibility());
			}
		}
		evaluations.getChildAt(0).performClick();
		String first = companies.get(0).getAsJsonObject().get("id").getAsString();
		assertEquals(first, opened(main, EnterpriseActivity.class, "companyId"));

		// 我们的风采: 最新的会员在前, 点头像打开其个人主页
		main.findViewById(R.id.image1).performClick();
		// The visitor who just signed in is the newest member, so the first avatar opens my own
		// page.
		assertEquals(me, opened(main, PersonalHomePageActivity.class, "personMemeberId"));

		click(main, R.id.main_search);
		follow(main, SearchEnterpriseActivity.class);
		click(main, R.id.main_add);
		// The + button opens a popup, and its new_enterprise item leads to creating a company.
		popup().findViewById(R.id.new_enterprise).performClick();
		follow(main, NewCompanyActivity.class);
		click(main, R.id.more_enterprise);
		// 更多 swaps the content area to the enterprise fragment rather than starting an activity.
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
		assertTrue(shown instanceof EnterpriseFragment);
	}
}
