package com.garvoza.sharjob.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.util.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

// 人脉各测试的共用步骤: 以新会员身份打开主页的某个标签, 别的会员, 在列表里按名字找一行
public abstract class PeopleAppTest extends AppTest {
	protected String me;

	/** 注册一个会员, 记住登录 (userId), 打开主页并点开标签 tab */
	protected MainActivity signIn(String name, int tab) throws Exception {
		me = someone(name);
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", me);
		MainActivity main = start(MainActivity.class);
		click(main, tab);
		return main;
	}

	/** 另一个会员 (在别的设备上), 返回其 memberId */
	protected static String someone(String name) throws Exception {
		return member(newPhone(), "pass123", name);
	}

	/** 跟到刚打开的界面, 返回它收到的 extra */
	protected String opened(Activity from, Class<? extends Activity> cls, String key) throws Exception {
		return follow(from, cls).getIntent().getStringExtra(key);
	}

	/** 列表中名字 (nameId) 为 name 的一行, 等它出现 */
	protected static View row(RecyclerView list, int nameId, String name) throws Exception {
		View[] found = new View[1];
		waitUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (name.equals(text(list.getChildAt(i), nameId))) found[0] = list.getChildAt(i);
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** 界面上控件 id 的文字 */
	protected static String shown(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** 点列表行里的一个控件 */
	protected static void tap(View row, int id) throws Exception {
		row.findViewById(id).performClick();
		settle();
	}
}
