package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;

import org.junit.Test;

// 我: 头部 (头像、昵称、签名、赞、关注、粉丝、积分、等级、未读消息) 与各行打开的界面; 捐赠
public class PersonCenterTest extends AppTest {

	@Test
	public void headerAndRows() throws Exception {
		signIn(someone("小我"));
		String other = someone("朋友");
		// Each call below sets up one header counter so that every count reads 1: one follow each
		// way, one like, one private message.
		api("editInfo.do", "memberId", me, "personSign", "天天向上");
		api("attentionM", "memberId1", me, "memberId2", other);
		api("attentionM", "memberId1", other, "memberId2", me);
		api("setPost.do", "memberId", me, "content", "第一帖");
		String post = api("getPost.do", "memberId", me).getAsJsonArray("data").get(0).getAsJsonObject().get("postId").getAsString();
		api("dianzan.do", "memberId", other, "postId", post);
		api("sixing", "memberId1", other, "memberId2", me, "content", "你好");
		home(R.id.person_center_title);
		int[] ids = { R.id.person_name, R.id.person_say_value, R.id.tv_aboutme_praise_value, R.id.tv_aboutme_attention_value,
				R.id.tv_aboutme_fans_value, R.id.tv_jifen_value, R.id.tv_dengji_value, R.id.tv_mytips_point };
		StringBuilder header = new StringBuilder();
		for (int id : ids) header.append(text(main, id)).append('|');
		// Order follows ids: name, signature, likes, following, fans, points, level, unread.
		assertEquals("小我|天天向上|1|1|1|1|LV1|1|", header.toString());
		// The unread badge is shown because one message is unread.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mytips_list_num).getVisibility());

		// rows and screens are parallel arrays; index i of one goes with index i of the other.
		int[] rows = { R.id.rl_aboutme_avatar, R.id.my_attention_layout, R.id.my_fans_layout, R.id.rl_dynamics_list,
				R.id.rl_communication_list, R.id.rl_resume_list, R.id.rl_myfocus_list, R.id.rl_friend_list, R.id.rl_mytips_list,
				R.id.rl_system_list, R.id.rl_donate_list };
		// The attention row and the focus row both open AttentionActivity.
		Class<?>[] screens = { MyInfoActivity.class, AttentionActivity.class, FansActivity.class, DynamiscActivity.class,
				InteractActivity.class, ResumeActivity.class, AttentionActivity.class, MyFriendActivity.class,
				ConversationListActivity.class, SystemSettingActivity.class, DonateActivity.class };
		for (int i = 0; i < rows.length; i++) {
			Activity screen = open(rows[i], screens[i].asSubclass(Activity.class));
			// Only the posts row passes the member id and user name.
			if (rows[i] == R.id.rl_dynamics_list) {
				assertEquals(me, screen.getIntent().getStringExtra("memberId"));
				assertEquals("小我", screen.getIntent().getStringExtra("userName"));
			}
			// The attention row passes type "user".
			if (rows[i] == R.id.my_attention_layout) assertEquals("user", screen.getIntent().getStringExtra("type"));
		}
	}

	@Test
	public void donate() throws Exception {
		home("捐赠", R.id.person_center_title);
		DonateActivity donate = open(R.id.rl_donate_list, DonateActivity.class);
		click(donate, R.id.back);
		assertTrue(donate.isFinishing());
	}

	/** 个人信息取不到 (会员不存在) 时头部空着, 要用到它的行不打开 */
	@Test
	public void infoNotLoaded() throws Exception {
		signIn("no-such-member");
		home(R.id.person_center_title);
		// With no info the name stays empty and the unread badge is hidden.
		assertEquals("", text(main, R.id.person_name));
		assertEquals(View.GONE, main.findViewById(R.id.ll_mytips_list_num).getVisibility());
		click(main, R.id.rl_dynamics_list);
		click(main, R.id.rl_communication_list);
		// Neither row started anything; one check covers both clicks.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
