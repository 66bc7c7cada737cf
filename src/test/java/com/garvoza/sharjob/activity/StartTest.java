/*
 * Drives app start-up under Robolectric through the AppTest base class, whose launch() hook is
 * overridden here. The override resolves the launcher intent, starts the welcome screen and lets
 * pastWelcome carry it on to whatever screen it opens next. The two start-up tests differ only in
 * what is saved before launch. eachTabOpens signs in, opens the main screen and clicks each tab
 * title, checking by type which fragment fills the content area.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.fragment.EnterpriseFragment;
import com.garvoza.sharjob.fragment.OurselvesFragment;
import com.garvoza.sharjob.fragment.PersonCenterFragment;
import com.garvoza.sharjob.fragment.ShareJobFragment;
import com.garvoza.sharjob.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

// 启动: 桌面图标 → 欢迎页 → 2 秒后登录页或主页; 主页四个标签
public class StartTest extends AppTest {

	/** 按桌面图标启动 (它解析到欢迎页), 走过 2 秒的欢迎页, 返回随后打开的界面 */
	@Override
	protected Activity launch() throws Exception {
		// setPackage limits the query to this app's own activities, so the first match is this
		// app's launcher entry.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) throws if the manifest declares no launcher activity; the next line requires the
		// first match to be the welcome screen.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		assertEquals(WelcomeActivity.class.getName(), info.activityInfo.name);
		Activity welcome = start(WelcomeActivity.class, launcher);
		assertNotNull(welcome.findViewById(R.id.iv_welcome));
		// Before any time passes, the welcome screen must not have queued a start, so nothing
		// leaves it too early.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		Activity screen = pastWelcome(welcome);
		// The welcome screen finishes itself on moving on, so it is not left on the back stack
		// behind the next screen.
		assertTrue(welcome.isFinishing());
		// Printing the resulting screen's view tree puts its layout in the test output for
		// inspection when an assertion fails.
		System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + describe(screen.getWindow().getDecorView()));
		return screen;
	}

	@Test
	public void freshInstallOpensLogin() throws Exception {
		// With nothing saved beforehand, start-up is expected to end on the login screen.
		assertTrue(launch() instanceof LoginActivity);
	}

	@Test
	public void savedPasswordOpensMain() throws Exception {
		signIn(someone("启动"));
		// Besides signing in, a password is stored under the "userPassword" preference key; with
		// both present, start-up is expected to skip login.
		PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userPassword", "pass123");
		assertTrue(launch() instanceof MainActivity);
	}

	/**
	 * Returns whichever fragment currently fills the layout_content container, so each click can
	 * be checked by the fragment's type.
	 */
	private Fragment shown(FragmentActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
	}

	@Test
	public void eachTabOpens() throws Exception {
		signIn(someone("标签"));
		MainActivity main = home();
		// The share-job tab must already be showing before any click.
		assertTrue(shown(main) instanceof ShareJobFragment);
		click(main, R.id.enterprise_title);
		assertTrue(shown(main) instanceof EnterpriseFragment);
		click(main, R.id.ourselves_title);
		assertTrue(shown(main) instanceof OurselvesFragment);
		click(main, R.id.person_center_title);
		assertTrue(shown(main) instanceof PersonCenterFragment);
		// For the person-centre tab, the test also requires that the fragment has created its
		// view, not just that it is attached.
		assertNotNull(shown(main).getView());
		// Clicking back to the first tab checks that an earlier tab can be shown again after
		// others.
		click(main, R.id.share_job_title);
		assertTrue(shown(main) instanceof ShareJobFragment);
	}
}
