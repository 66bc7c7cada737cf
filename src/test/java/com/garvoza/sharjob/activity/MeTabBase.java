package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

// "我"标签上的各项工作的起点 (注册一个会员, 以其身份打开主页, 点"我") 与这些界面共用的操作
public abstract class MeTabBase extends AppTest {
	protected String memberId;
	protected MainActivity main;

	protected MainActivity meTab(String name) throws Exception {
		login(member(newPhone(), "pass123", name));
		return meTab();
	}

	/** 以 id 的身份登录过 */
	protected void login(String id) {
		memberId = id;
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", id);
	}

	protected MainActivity meTab() throws Exception {
		main = start(MainActivity.class);
		settle();
		click(main, R.id.person_center_title);
		return main;
	}

	/** 打开 from 刚启动的界面, 等它的请求回来 */
	@Override
	protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		T next = super.follow(from, expected);
		settle();
		return next;
	}

	/** 点"我"标签上的一行, 打开它启动的界面 */
	protected <T extends Activity> T open(int row, Class<T> cls) throws Exception {
		click(main, row);
		return follow(main, cls);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** 点开 CommonInputActivity 的一行: 输入, 保存, 把结果交回 from */
	protected void input(Activity from, int row, String value) throws Exception {
		click(from, row);
		CommonInputActivity in = follow(from, CommonInputActivity.class);
		type(in, R.id.common_input_value, value);
		click(in, R.id.save);
		shadowOf(from).receiveResult(in.getIntent(), Activity.RESULT_OK, shadowOf(in).getResultIntent());
		settle();
	}

	/** 正显示的底部弹窗 */
	protected static View popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		return w.getContentView();
	}

	protected static void clickPopup(int id) throws Exception {
		assertTrue(popup().findViewById(id).performClick());
		settle();
	}

	/** 滚轮拖到第 index 项停下 */
	protected static void wheel(int id, int index) {
		((WheelView) popup().findViewById(id)).setDefault(index);
	}

	/** 时间滚轮选 1950+year 年 month 月 day 日 */
	protected static void date(int year, int month, int day) throws Exception {
		wheel(R.id.year, year);
		wheel(R.id.month, month - 1);
		wheel(R.id.day, day - 1);
		clickPopup(R.id.date_comfirm);
	}

	/** 点头像, 选"图库", 图库交回一张 8x8 的 PNG */
	protected static void pickPicture(Activity a, int id) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(a, id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File png = File.createTempFile("pick", ".png");
		png.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		settle();
	}
}
