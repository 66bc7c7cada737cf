package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// 我的关注 (关注的人、关注的企业, 取消与打开) 和我的粉丝
public class AttentionTest extends AppTest {

	@Test
	public void followsAndFans() throws Exception {
		String followed = someone("我关注的人");
		String fan = someone("我的粉丝");
		String owner = someone("企业主");
		api("addQiye.do", "memberId", owner, "companyName", "被关注的企业", "address", "杭州");
		// isQiye.do returns the owner's company, and its data.id is the company id that attentionC
		// expects.
		String company = api("isQiye.do", "memberId", owner).getAsJsonObject("data").get("id").getAsString();
		home("关注页的我", R.id.person_center_title);
		api("attentionM", "memberId1", me, "memberId2", followed);
		api("attentionC", "memberId", me, "comId", company);
		// Follow in the reverse direction: the fan follows me, so the fan appears on my fans list.
		api("attentionM", "memberId1", fan, "memberId2", me);

		AttentionActivity attention = open(R.id.my_attention_layout, AttentionActivity.class);
		// Entering from my_attention_layout opens pager page 1. Entering from rl_myfocus_list
		// opens page 0, as checked in the second test.
		assertEquals(1, ((ViewPager) attention.findViewById(R.id.viewpager)).getCurrentItem());
		RecyclerView people = (RecyclerView) attention.findViewById(R.id.attention_person_list);
		tap(row(people, R.id.user_name, "我关注的人"), R.id.ouers_item_main_layout);
		// opened returns the named extra of the started activity. The key is spelled
		// personMemeberId, exactly as used.
		assertEquals(followed, opened(attention, PersonalHomePageActivity.class, "personMemeberId"));
		tap(row(people, R.id.user_name, "我关注的人"), R.id.had_attention_layout);
		// Unfollowing removes the row locally, and the line after confirms the server list is
		// empty too.
		waitUntil(() -> people.getChildCount() == 0);
		assertEquals(0, api("attWomen", "memberId", me).getAsJsonArray("data").size());

		click(attention, R.id.attention_company);
		RecyclerView companies = (RecyclerView) attention.findViewById(R.id.attention_company_list);
		View row = row(companies, R.id.company_name, "被关注的企业");
		tap(row, R.id.enter_icon);
		// The arrow reveals the row's operator_layout, which holds the detail and cancel buttons
		// tapped next.
		assertEquals(View.VISIBLE, row.findViewById(R.id.operator_layout).getVisibility());
		tap(row, R.id.company_detail);
		assertEquals(company, opened(attention, EnterpriseActivity.class, "companyId"));
		tap(row, R.id.cancel_attention_button);
		waitUntil(() -> companies.getChildCount() == 0);
		assertEquals(0, api("myAttentionC", "memberId", me).getAsJsonArray("data").size());

		FansActivity fans = open(R.id.my_fans_layout, FansActivity.class);
		View fanRow = row((RecyclerView) fans.findViewById(R.id.fans_person_list), R.id.user_name, "我的粉丝");
		// Fan rows hide the followed badge.
		assertEquals(View.GONE, fanRow.findViewById(R.id.had_attention_layout).getVisibility());
		tap(fanRow, R.id.ouers_item_main_layout);
		assertEquals(fan, opened(fans, PersonalHomePageActivity.class, "personMemeberId"));
	}

	@Test
	public void myFocusOpensCompaniesAndStaleCancelKeepsRow() throws Exception {
		String followed = someone("已在别处取消");
		home("关注规则的我", R.id.person_center_title);
		api("attentionM", "memberId1", me, "memberId2", followed);
		AttentionActivity attention = open(R.id.rl_myfocus_list, AttentionActivity.class);
		assertEquals(0, ((ViewPager) attention.findViewById(R.id.viewpager)).getCurrentItem());
		// 在别的设备上已取消: 服务器拒绝, 提示原因, 这一行留着
		click(attention, R.id.attention_person);
		RecyclerView people = (RecyclerView) attention.findViewById(R.id.attention_person_list);
		View row = row(people, R.id.user_name, "已在别处取消");
		// Cancels on the server behind the screen's back, so the row's unfollow tap is rejected.
		api("cancelAttentionM", "memberId1", me, "memberId2", followed);
		tap(row, R.id.had_attention_layout);
		waitUntil(() -> "您还没有关注TA".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected unfollow shows the server's reason and keeps the row, so the count stays at
		// 1.
		assertEquals(1, people.getAdapter().getItemCount());
	}
}
