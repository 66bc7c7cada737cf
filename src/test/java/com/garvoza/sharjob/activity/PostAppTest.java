package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

// 帖子与消息测试的公用步骤: 以某会员登录后从"我"标签的一行进入
abstract class PostAppTest extends AppTest {

	/** 注册并登录, 返回 memberId */
	protected static String login(String name) throws Exception {
		String id = member(newPhone(), "pass123", name);
		signIn(id, name);
		return id;
	}

	/** 登录后的本机记录 (userId、nickName, 同 LoginActivity) */
	protected static void signIn(String id, String name) {
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", id);
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "nickName", name);
	}

	/** 主页 → "我"标签 → 点一行, 返回打开的界面 */
	protected <T extends Activity> T fromMeTab(int row, Class<T> cls) throws Exception {
		MainActivity main = start(MainActivity.class);
		settle();
		click(main, R.id.person_center_title);
		waitUntil(() -> !text(main.getWindow().getDecorView(), R.id.person_name).isEmpty());
		click(main, row);
		T screen = follow(main, cls);
		settle();
		return screen;
	}

	/** 列表第 position 项的视图 (先滚到它) */
	protected static View row(RecyclerView list, int position) throws Exception {
		list.scrollToPosition(position);
		settle();
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("row " + position, holder);
		return holder.itemView;
	}

	protected static void tap(View v) throws Exception {
		assertTrue(v.performClick());
		settle();
	}

	/** 滑到列表底部, 手指向上拖一下再停住松开 */
	protected static void scrollToEnd(RecyclerView list) throws Exception {
		row(list, list.getAdapter().getItemCount() - 1);
		float x = list.getWidth() / 2f, y = list.getHeight() * 0.7f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 100, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		settle();
	}

	/** 一张 1x1 的 PNG, base64 (另一台设备发帖时上传的图片) */
	protected static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=";

	/** 图库选图后给的结果: 指向一个临时 PNG 文件的 Uri */
	protected static Intent galleryResult() throws Exception {
		File f = File.createTempFile("pick", ".png");
		Files.write(f.toPath(), Base64.getDecoder().decode(PNG));
		return new Intent().setData(Uri.fromFile(f));
	}
}
