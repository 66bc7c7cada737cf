/*
 * Hosts the app's four tabs, placing one fragment at a time into layout_content and restyling the
 * tab bar to mark the chosen tab. onCreate depends on its order: initMemberData sets the current
 * tab, findView binds the tab TextViews, init reads the stored userId, sets the push alias and
 * selects the first tab, and setListener wires the clicks. Tab clicks, skipFragment and Back each
 * replace the content fragment, record the tab in currentFragment and call setSelectedNagtive,
 * which first resets every tab to its normal look. Apart from the first tab's startup fragment,
 * fragments are created on first use and kept in fields. A one-shot location listener and a
 * handler that totals unread messages are also defined here.
 */
package com.garvoza.sharjob.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.RecentMessageBean;
import com.garvoza.sharjob.fragment.EnterpriseFragment;
import com.garvoza.sharjob.fragment.OurselvesFragment;
import com.garvoza.sharjob.fragment.PersonCenterFragment;
import com.garvoza.sharjob.fragment.ShareJobFragment;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.RecentMessageResponse;
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.BaiduLocation;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.NetUtil;
import com.garvoza.sharjob.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private TextView TvShareJob;
	private TextView TvOuserseleves;
	private TextView TvPersonCenter;
	private TextView TvEnterprise;
	private Resources resources;
	private FrameLayout ContentLayout;

	private ShareJobFragment shareJobFragment;
	private EnterpriseFragment enterpriseFragment;
	private OurselvesFragment ourselvesFragment;
	private PersonCenterFragment personCenterFragment;
	/**
	 * Holds the view id of the selected tab, one of the four title ids; onKeyDown compares it with
	 * share_job_title.
	 */
	private int currentFragment;
	/**
	 * The logged-in user's id, read from preferences in init, or empty if none is stored. It also
	 * prefixes the unread-count preference key.
	 */
	private String memberId = "";

	private HttpRequestUtils httpRequestUtils;
	private Gson mGson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_layout);
		initMemberData();
		findView();
		init();
		setListener();
		// Resumes push delivery, then adds this activity to AppManager's shared list.
		JPushInterface.resumePush(getApplicationContext());
		AppManager.getAppManager().addActivity(this);
	}

	private void initMemberData() {
		// Built on the Application context, not on the activity.
		httpRequestUtils = new HttpRequestUtils(this.getApplication());
		currentFragment = R.id.share_job_title;
		mGson = new Gson();
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void findView() {
		TvShareJob = (TextView) findViewById(R.id.share_job_title);
		TvOuserseleves = (TextView) findViewById(R.id.ourselves_title);
		TvPersonCenter = (TextView) findViewById(R.id.person_center_title);
		TvEnterprise = (TextView) findViewById(R.id.enterprise_title);
		ContentLayout = (FrameLayout) findViewById(R.id.layout_content);
	}

	/**
	 * Shows the city from the first fix as a toast, then unregisters itself and stops the shared
	 * BaiduLocation client, so each start handles only one fix. The + "" turns a null city into
	 * the text null.
	 */
	private BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation location) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			Toast.makeText(MainActivity.this, location.getCity() + "",
					Toast.LENGTH_SHORT).show();
			BaiduLocation.getInstance(getApplicationContext())
					.unRegisterLocationListener(bdLocationListener);
			BaiduLocation.getInstance(getApplicationContext()).stop();

		}
	};

	/**
	 * Starts location only when NetUtil reports a network; otherwise no listener is registered and
	 * nothing starts.
	 */
	private void getLocation() {
		if (NetUtil.isNetworkAvailable(this)) {
			BaiduLocation.getInstance(getApplicationContext())
					.registerLocationListener(bdLocationListener);
			BaiduLocation.getInstance(getApplicationContext()).start();
		}
	}

	/**
	 * memberId is read before setAlias, so with no stored userId the alias is the empty string.
	 * resources is assigned before setNagtiveNor, which calls resources.getDrawable and would
	 * throw a NullPointerException if run first.
	 */
	private void init() {
		memberId = PreferenceUtils.getPrefString(this, "userId", "");

		JPushInterface.init(this);
		JPushInterface.setAlias(this, memberId, new TagAliasCallback() {

			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {

			}
		});

		resources = getResources();
		setNagtiveNor();
		setSelectedNagtive(R.id.share_job_title);
		setDefaultFragment();

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (viewId) {
		case R.id.share_job_title:
			currentFragment = R.id.share_job_title;
			if (shareJobFragment == null) {
				shareJobFragment = new ShareJobFragment();
			}
			transaction.replace(R.id.layout_content, shareJobFragment);
			break;
		case R.id.enterprise_title:
			currentFragment = R.id.enterprise_title;
			if (enterpriseFragment == null) {
				enterpriseFragment = new EnterpriseFragment();
			}
			transaction.replace(R.id.layout_content, enterpriseFragment);
			break;
		case R.id.ourselves_title:
			currentFragment = R.id.ourselves_title;
			if (ourselvesFragment == null) {
				ourselvesFragment = new OurselvesFragment();
			}
			transaction.replace(R.id.layout_content, ourselvesFragment);
			break;
		case R.id.person_center_title:
			currentFragment = R.id.person_center_title;
			if (personCenterFragment == null) {
				personCenterFragment = new PersonCenterFragment();
			}
			transaction.replace(R.id.layout_content, personCenterFragment);
			break;

		default:
			break;
		}
		transaction.commit();
		setSelectedNagtive(v.getId());
	}

	/**
	 * Switches tabs like onClick but takes the tab's view id directly, so other code can change
	 * tabs. For example, skipFragment(R.id.person_center_title) shows PersonCenterFragment and
	 * highlights that tab.
	 */
	public void skipFragment(int viewId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (viewId) {
		case R.id.share_job_title:
			currentFragment = R.id.share_job_title;
			if (shareJobFragment == null) {
				shareJobFragment = new ShareJobFragment();
			}
			transaction.replace(R.id.layout_content, shareJobFragment);
			break;
		case R.id.enterprise_title:
			currentFragment = R.id.enterprise_title;
			if (enterpriseFragment == null) {
				enterpriseFragment = new EnterpriseFragment();
			}
			transaction.replace(R.id.layout_content, enterpriseFragment);
			break;
		case R.id.ourselves_title:
			currentFragment = R.id.ourselves_title;
			if (ourselvesFragment == null) {
				ourselvesFragment = new OurselvesFragment();
			}
			transaction.replace(R.id.layout_content, ourselvesFragment);
			break;
		case R.id.person_center_title:
			currentFragment = R.id.person_center_title;
			if (personCenterFragment == null) {
				personCenterFragment = new PersonCenterFragment();
			}
			transaction.replace(R.id.layout_content, personCenterFragment);
			break;

		default:
			break;
		}
		transaction.commit();
		setSelectedNagtive(viewId);
	}

	private void setListener() {
		TvShareJob.setOnClickListener(this);
		TvOuserseleves.setOnClickListener(this);
		TvPersonCenter.setOnClickListener(this);
		TvEnterprise.setOnClickListener(this);
	}

	/**
	 * Always creates a new ShareJobFragment, replacing any instance already held in the field.
	 */
	private void setDefaultFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		shareJobFragment = new ShareJobFragment();
		transaction.replace(R.id.layout_content, shareJobFragment);
		transaction.commit();
	}

	/**
	 * Resets all four tabs, then gives only the matching tab its selected icon and tab_color text.
	 * setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
	 * draws a drawable at whatever bounds it already has, and an unset drawable has empty bounds.
	 */
	private void setSelectedNagtive(int id) {
		setNagtiveNor();
		Drawable drawable;
		switch (id) {
		case R.id.share_job_title:
			drawable = resources.getDrawable(R.drawable.share_sel);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			TvShareJob.setCompoundDrawables(null, drawable, null, null);
			TvShareJob.setTextColor(getResources().getColor(R.color.tab_color));
			break;
		case R.id.enterprise_title:
			drawable = resources.getDrawable(R.drawable.enterprise_sel);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			TvEnterprise.setCompoundDrawables(null, drawable, null, null);
			TvEnterprise.setTextColor(getResources().getColor(R.color.tab_color));
			break;
		case R.id.ourselves_title:
			drawable = resources.getDrawable(R.drawable.ours_sel);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			TvOuserseleves.setCompoundDrawables(null, drawable, null, null);
			TvOuserseleves
					.setTextColor(getResources().getColor(R.color.tab_color));
			break;
		case R.id.person_center_title:
			drawable = resources.getDrawable(R.drawable.me_sel);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			TvPersonCenter.setCompoundDrawables(null, drawable, null, null);
			TvPersonCenter
					.setTextColor(getResources().getColor(R.color.tab_color));
			break;

		default:
			break;
		}
	}

	/**
	 * Gives every tab its normal icon and black text. It runs in init and at the start of each
	 * selection, so at most one tab looks selected.
	 */
	private void setNagtiveNor() {
		TvShareJob.setTextColor(getResources().getColor(R.color.black_text_color));
		TvOuserseleves.setTextColor(getResources().getColor(R.color.black_text_color));
		TvPersonCenter.setTextColor(getResources().getColor(R.color.black_text_color));
		TvEnterprise.setTextColor(getResources().getColor(R.color.black_text_color));
		Drawable share_nor = resources.getDrawable(R.drawable.share_nor);
		share_nor.setBounds(0, 0, share_nor.getMinimumWidth(),
				share_nor.getMinimumHeight());
		TvShareJob.setCompoundDrawables(null, share_nor, null, null);

		Drawable ours_nor = resources.getDrawable(R.drawable.ours_nor);
		ours_nor.setBounds(0, 0, ours_nor.getMinimumWidth(),
				ours_nor.getMinimumHeight());
		TvOuserseleves.setCompoundDrawables(null, ours_nor, null, null);

		Drawable me_nor = resources.getDrawable(R.drawable.me_nor);
		me_nor.setBounds(0, 0, me_nor.getMinimumWidth(), me_nor.getMinimumHeight());
		TvPersonCenter.setCompoundDrawables(null, me_nor, null, null);

		Drawable enterprise_nor = resources.getDrawable(R.drawable.enterprise_nor);
		enterprise_nor.setBounds(0, 0, enterprise_nor.getMinimumWidth(),
				enterprise_nor.getMinimumHeight());
		TvEnterprise.setCompoundDrawables(null, enterprise_nor, null, null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (keyCode == event.KEYCODE_UNKNOWN) {
			finish();
			onKeyDown = super.onKeyDown(keyCode, event);
		} else if (keyCode == event.KEYCODE_BACK
				&& currentFragment != R.id.share_job_title) {
			// Back from any other tab returns to the share job tab
			currentFragment = R.id.share_job_title;
			if (shareJobFragment == null) {
				shareJobFragment = new ShareJobFragment();
			}
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.layout_content, shareJobFragment);
			transaction.commit();
			setSelectedNagtive(R.id.share_job_title);
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	/**
	 * On a status-200 reply, sums getNoReadNumber over all recent messages and stores the total
	 * under memberId + "userMessage". For example, counts 2 and 3 for member 42 store 5 under
	 * 42userMessage. A null or empty list leaves the stored value unchanged, and failures are only
	 * logged.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
		public ResponseHandler(Context context) {

			super(context);
		}

		@Override
		public void finish() {

		}

		@Override
		public void start() {

		}

		@Override
		public void success(JSONObject response) {
			RecentMessageResponse recentMessageResponse = mGson.fromJson(
					response.toString(),
					new TypeToken<RecentMessageResponse>() {
					}.getType());
			if (200 == recentMessageResponse.getStatus()) {
				ArrayList<RecentMessageBean> recentMessageBeans = recentMessageResponse
						.getRecentMessageBeans();
				if (recentMessageBeans != null
						&& recentMessageBeans.size() > 0) {
					int messageCount = 0;
					for (int i = 0; i < recentMessageBeans.size(); i++) {
						RecentMessageBean recentMessageBean = recentMessageBeans
								.get(i);
						messageCount += recentMessageBean.getNoReadNumber();
					}
					PreferenceUtils.setPrefInt(MainActivity.this, memberId
							+ "userMessage", messageCount);
				}
			}
		}

		@Override
		public void success(JSONArray array) {

		}

		@Override
		public void successAfter() {

		}

		@Override
		public void fail(Throwable error) {
			Logger.v(error.getMessage());
		}

	}

}
