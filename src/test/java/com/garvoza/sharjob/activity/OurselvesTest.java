/*
 * Checks the list on the Ourselves tab. The signed-in member's own row sits at position 0 with its
 * follow control hidden, other members can be followed and opened, and the search and plus-menu
 * buttons lead to their screens. The second test creates 21 other members, follows one of them
 * twice to see the server's refusal message, and scrolls to the end so the next page is loaded.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.view.MorePopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

// 我们页: 自己在最前, 其后是其他会员; 关注、打开主页、搜索、“+”菜单
public class OurselvesTest extends AppTest {

	@Test
	public void peopleTab() throws Exception {
		String other = someone("被关注者");
		MainActivity main = home("我们页的我", R.id.ourselves_title);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.ourselves_list);
		View self = row(list, R.id.user_name, "我们页的我");
		// The own row is found by name and must be adapter position 0.
		assertEquals(0, list.getChildAdapterPosition(self));
		assertEquals(View.GONE, self.findViewById(R.id.add_attention_layout).getVisibility());

		View row = row(list, R.id.user_name, "被关注者");
		assertEquals("关注", text(row, R.id.add_attention_text));
		tap(row, R.id.add_attention_text);
		// The row is looked up again by name, so the label is read from whichever view is bound to
		// that member now.
		assertEquals("已关注", text(row(list, R.id.user_name, "被关注者"), R.id.add_attention_text));
		// The server's follow list must now start with the other member's id.
		assertEquals(other, api("attWomen", "memberId", me).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());

		tap(row(list, R.id.user_name, "被关注者"), R.id.ouers_item_main_layout);
		assertEquals(other, opened(main, PersonalHomePageActivity.class, "personMemeberId"));

		click(main, R.id.main_search);
		follow(main, SearchUserActivity.class);
		click(main, R.id.main_add);
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(more instanceof MorePopupWindow && more.isShowing());
		assertTrue(more.getContentView().findViewById(R.id.add_user).performClick());
		follow(main, AddFriendActivity.class);
	}

	@Test
	public void followingTwiceAndLoadingMore() throws Exception {
		for (int i = 0; i < 21; i++) someone("翻页" + i);
		MainActivity main = home("翻页的我", R.id.ourselves_title);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.ourselves_list);
		// A count of 21 is the own row plus a first page of 20 other members.
		waitUntil(() -> list.getAdapter().getItemCount() == 21);
		// 再点“已关注”: 服务器拒绝, 提示其原因
		tap(row(list, R.id.user_name, "翻页20"), R.id.add_attention_text);
		tap(row(list, R.id.user_name, "翻页20"), R.id.add_attention_text);
		assertEquals("您已经关注了TA", ShadowToast.getTextOfLatestToast());
		assertEquals("已关注", text(row(list, R.id.user_name, "翻页20"), R.id.add_attention_text));
		// 滚到底 (满20人) 时加载下一页
		int more = api("women", "memberId", me, "page", "2", "pageSize", "20").getAsJsonObject("data").getAsJsonArray("womenVOs").size();
		list.smoothScrollToPosition(20);
		waitUntil(() -> {
			// Each poll advances the main looper by 20 ms, so the smooth scroll can reach the end
			// and request the next page.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			return list.getAdapter().getItemCount() == 21 + more;
		});
	}
}
