/*
 * Checks member search, opened from the Ourselves tab. A name search opens a result list where the
 * match can be followed and opened, the location, school and major filters narrow the matches, and
 * a search with no hit shows a toast and starts nothing. Each name includes a fresh phone number,
 * so only this test's members can match. The last test only checks that the loading dialog shows
 * the message it is given.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.view.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// 搜索会员: 按名字搜 → 结果页 (关注、打开主页); 搜不到时提示
public class SearchUserTest extends AppTest {

	private SearchUserActivity openSearch() throws Exception {
		MainActivity main = home("搜索的我", R.id.ourselves_title);
		click(main, R.id.main_search);
		return follow(main, SearchUserActivity.class);
	}

	@Test
	public void searchMembers() throws Exception {
		// A fresh phone number makes the name unique, so exactly one result is expected.
		String name = "搜索目标" + newPhone();
		String other = someone(name);
		SearchUserActivity search = openSearch();
		type(search, R.id.search_key_edit, name);
		click(search, R.id.search_button);
		// The search runs asynchronously, so the test waits until the result screen has been
		// started before following it.
		waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
		SearchUserResultActivity result = follow(search, SearchUserResultActivity.class);
		RecyclerView list = (RecyclerView) result.findViewById(R.id.user_list);
		assertEquals(1, list.getAdapter().getItemCount());
		tap(row(list, R.id.user_name, name), R.id.add_attention_text);
		// The follow request finishes asynchronously, so the label is polled until it changes.
		waitUntil(() -> "已关注".equals(text(row(list, R.id.user_name, name), R.id.add_attention_text)));
		assertEquals(other, api("attWomen", "memberId", me).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
		tap(row(list, R.id.user_name, name), R.id.ouers_item_main_layout);
		assertEquals(other, opened(result, PersonalHomePageActivity.class, "personMemeberId"));
	}

	/** 选了工作地点、毕业院校、所学专业: 只找出三样都对上的人 */
	@Test
	public void filtersNarrowTheSearch() throws Exception {
		String name = "筛选" + newPhone();
		// Each of the last three people differs from the first in one field only: city, school or
		// major.
		String[][] people = { { "广州", "中大", "数学" }, { "深圳", "中大", "数学" }, { "广州", "华工", "数学" }, { "广州", "中大", "物理" } };
		for (String[] p : people) {
			api("editInfo.do", "memberId", someone(name + p[0] + p[1] + p[2]), "workProvince", "广东", "workCity", p[0],
					"schools", p[1], "majorName", p[2]);
		}
		SearchUserActivity search = openSearch();
		type(search, R.id.search_key_edit, name);
		click(search, R.id.work_address_value);
		guangzhou();
		input(search, R.id.graduate_school_value, "中大");
		input(search, R.id.learn_professional_value, "数学");
		click(search, R.id.search_button);
		waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
		RecyclerView list = (RecyclerView) follow(search, SearchUserResultActivity.class).findViewById(R.id.user_list);
		assertEquals(1, list.getAdapter().getItemCount());
		// The single result must be the member who matches all three filters.
		row(list, R.id.user_name, name + "广州中大数学");
	}

	@Test
	public void noMatchSaysSo() throws Exception {
		SearchUserActivity search = openSearch();
		type(search, R.id.search_key_edit, "没有这个人" + newPhone());
		click(search, R.id.search_button);
		waitUntil(() -> "没有找到您需要搜索的用户".equals(ShadowToast.getTextOfLatestToast()));
		// A miss starts no result screen.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	/** 加载框显示给它的提示语 */
	@Test
	public void loadingDialogMessage() throws Exception {
		SearchUserActivity search = openSearch();
		LoadingDialog dialog = (LoadingDialog) search.findViewById(R.id.dialog);
		dialog.setDialogMesssage("搜索中");
		assertEquals("搜索中", text(dialog, R.id.loading_txt));
	}
}
