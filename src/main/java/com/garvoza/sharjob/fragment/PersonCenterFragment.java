/*
 * Shows the signed-in user's profile summary and the personal-center rows, each of which opens
 * another screen. The views are built once in onCreateView. onResume requests the profile every
 * time the fragment comes back to the front, using the user id stored in preferences.
 * handlePersonInfo parses the reply with Gson and keeps it in personInfoBean, and fillPersonInfo
 * writes it into the header, counters and unread badge. The dynamics and interaction rows read
 * that bean, so tapping them does nothing until a profile has loaded.
 */
package com.garvoza.sharjob.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.AttentionActivity;
import com.garvoza.sharjob.activity.ConversationListActivity;
import com.garvoza.sharjob.activity.DonateActivity;
import com.garvoza.sharjob.activity.DynamiscActivity;
import com.garvoza.sharjob.activity.FansActivity;
import com.garvoza.sharjob.activity.InteractActivity;
import com.garvoza.sharjob.activity.MyFriendActivity;
import com.garvoza.sharjob.activity.MyInfoActivity;
import com.garvoza.sharjob.activity.ResumeActivity;
import com.garvoza.sharjob.activity.SystemSettingActivity;
import com.garvoza.sharjob.bean.PersonInfoBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.PersonInfoResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我（个人中心）
 */
public class PersonCenterFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set from getActivity in initMemberData and passed as the context to the image loader.
	 */
	private Context mContext;
	private View mainView;

	// 头像、昵称、签名
	private RelativeLayout avatarLayout;
	private CircleImageView IvAvatar;
	private TextView TvName;
	private TextView TvSign;
	// 赞、关注、粉丝
	private TextView TvPraiseValue;
	private LinearLayout attentionLayout;
	private TextView TvAttentionValue;
	private LinearLayout fansLayout;
	private TextView TvFansValue;
	// 积分、等级
	private TextView TvPointValue;
	private TextView TvLevelValue;
	// 各功能行
	private RelativeLayout dynamicsLayout;
	private RelativeLayout communicationLayout;
	private RelativeLayout resumeLayout;
	private RelativeLayout myFocusLayout;
	private RelativeLayout friendLayout;
	private RelativeLayout messageLayout;
	private LinearLayout messageNumLayout;
	private TextView TvMessagePoint;
	private RelativeLayout systemLayout;
	private RelativeLayout donateLayout;

	private HttpRequestUtils httpRequestUtils;
	private Gson mGson;
	/**
	 * The last profile taken from a 200 reply. It is null until the first such reply and is kept
	 * when a later request fails.
	 */
	private PersonInfoBean personInfoBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflation and wiring happen here; the profile is fetched in onResume, which runs
		// after onCreateView, so every view field is set before a reply can be applied.
		mainView = inflater.inflate(R.layout.fragment_person_center, null);
		initMemberData();
		findView();
		setListener();
		return mainView;
	}

	@Override
	public void onResume() {
		// Fetching on every resume rather than once in onCreateView picks up changes made while
		// another screen was on top.
		super.onResume();
		// 每次显示时刷新个人信息
		getPersonInfo();
	}

	private void initMemberData() {
		mContext = getActivity();
		httpRequestUtils = new HttpRequestUtils(getActivity());
		mGson = new Gson();
	}

	private void findView() {
		avatarLayout = (RelativeLayout) mainView.findViewById(R.id.rl_aboutme_avatar);
		IvAvatar = (CircleImageView) mainView.findViewById(R.id.person_photo);
		TvName = (TextView) mainView.findViewById(R.id.person_name);
		TvSign = (TextView) mainView.findViewById(R.id.person_say_value);
		TvPraiseValue = (TextView) mainView.findViewById(R.id.tv_aboutme_praise_value);
		attentionLayout = (LinearLayout) mainView.findViewById(R.id.my_attention_layout);
		TvAttentionValue = (TextView) mainView.findViewById(R.id.tv_aboutme_attention_value);
		fansLayout = (LinearLayout) mainView.findViewById(R.id.my_fans_layout);
		TvFansValue = (TextView) mainView.findViewById(R.id.tv_aboutme_fans_value);
		TvPointValue = (TextView) mainView.findViewById(R.id.tv_jifen_value);
		TvLevelValue = (TextView) mainView.findViewById(R.id.tv_dengji_value);
		dynamicsLayout = (RelativeLayout) mainView.findViewById(R.id.rl_dynamics_list);
		communicationLayout = (RelativeLayout) mainView.findViewById(R.id.rl_communication_list);
		resumeLayout = (RelativeLayout) mainView.findViewById(R.id.rl_resume_list);
		myFocusLayout = (RelativeLayout) mainView.findViewById(R.id.rl_myfocus_list);
		friendLayout = (RelativeLayout) mainView.findViewById(R.id.rl_friend_list);
		messageLayout = (RelativeLayout) mainView.findViewById(R.id.rl_mytips_list);
		messageNumLayout = (LinearLayout) mainView.findViewById(R.id.ll_mytips_list_num);
		TvMessagePoint = (TextView) mainView.findViewById(R.id.tv_mytips_point);
		systemLayout = (RelativeLayout) mainView.findViewById(R.id.rl_system_list);
		donateLayout = (RelativeLayout) mainView.findViewById(R.id.rl_donate_list);
	}

	private void setListener() {
		// Every row shares this fragment as its click listener, and onClick tells them apart by
		// view id, so a new row needs both a registration here and a case there.
		avatarLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		dynamicsLayout.setOnClickListener(this);
		communicationLayout.setOnClickListener(this);
		resumeLayout.setOnClickListener(this);
		myFocusLayout.setOnClickListener(this);
		friendLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		systemLayout.setOnClickListener(this);
		donateLayout.setOnClickListener(this);
	}

	/**
	 * 获取个人信息
	 */
	private void getPersonInfo() {
		// When no id is stored, the default is still sent as memberId; the request is not skipped.
		String userId = PreferenceUtils.getPrefString(getActivity(), "userId", "");
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", userId);
		// A new handler is made for each request, and its success path calls back into
		// handlePersonInfo.
		ResponseHandler responseHandler = new ResponseHandler(getActivity());
		httpRequestUtils.getPersonInfo(requestParams, responseHandler);
	}

	private void handlePersonInfo(JSONObject response) {
		PersonInfoResponse personInfoResponse = mGson.fromJson(response.toString(),
				new TypeToken<PersonInfoResponse>() {
				}.getType());
		// Any reply other than status 200 leaves the previous profile and header as they were.
		if (personInfoResponse != null && 200 == personInfoResponse.getStatus()) {
			// On a 200 reply without a profile this becomes null, so fillPersonInfo leaves the
			// header unchanged and the dynamics and interaction rows stop opening.
			personInfoBean = personInfoResponse.getPersonInfoBean();
			fillPersonInfo();
		}
	}

	/**
	 * 填充头部信息和未读消息数
	 */
	private void fillPersonInfo() {
		if (null == personInfoBean) {
			return;
		}
		PhotoImageLoader.disPlayImg(mContext, personInfoBean.getPicture(), IvAvatar);
		TvName.setText(personInfoBean.getName());
		TvSign.setText(personInfoBean.getPersonSign());
		// String.valueOf is needed because setText with an int would be read as a string resource
		// id.
		TvPraiseValue.setText(String.valueOf(personInfoBean.getZanNumber()));
		TvAttentionValue.setText(String.valueOf(personInfoBean.getAttentionNumber()));
		TvFansValue.setText(String.valueOf(personInfoBean.getFansNumber()));
		TvPointValue.setText(String.valueOf(personInfoBean.getPoint()));
		TvLevelValue.setText(personInfoBean.getLevel());
		int messageCount = personInfoBean.getXiaoxi();
		// For example, 3 unread shows "3" and reveals the badge, while 0 or less hides it with
		// GONE so it takes no space in the row.
		if (messageCount > 0) {
			TvMessagePoint.setText(String.valueOf(messageCount));
			messageNumLayout.setVisibility(View.VISIBLE);
		} else {
			messageNumLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_aboutme_avatar:
			startActivity(new Intent(getActivity(), MyInfoActivity.class));
			break;
		case R.id.my_attention_layout:// 关注的人
			Intent attentionIntent = new Intent(getActivity(), AttentionActivity.class);
			// Sends "user" as the type; the my-focus row below sends no type, so that screen uses
			// its default.
			attentionIntent.putExtra("type", "user");
			startActivity(attentionIntent);
			break;
		case R.id.rl_myfocus_list:// 我的关注，默认显示公司
			startActivity(new Intent(getActivity(), AttentionActivity.class));
			break;
		case R.id.my_fans_layout:
			startActivity(new Intent(getActivity(), FansActivity.class));
			break;
		case R.id.rl_dynamics_list:
			// 个人信息尚未加载时不打开
			if (null == personInfoBean) {
				break;
			}
			Intent dynamicsIntent = new Intent(getActivity(), DynamiscActivity.class);
			// The id comes from preferences rather than from the loaded bean, matching the id used
			// to fetch the profile.
			dynamicsIntent.putExtra("memberId", PreferenceUtils.getPrefString(getActivity(), "userId", ""));
			dynamicsIntent.putExtra("userName", personInfoBean.getName());
			dynamicsIntent.putExtra("userPhotoUrl", personInfoBean.getPicture());
			dynamicsIntent.putExtra("userBg", personInfoBean.getBg());
			startActivity(dynamicsIntent);
			break;
		case R.id.rl_communication_list:
			// 个人信息尚未加载时不打开
			if (null == personInfoBean) {
				break;
			}
			Intent interactIntent = new Intent(getActivity(), InteractActivity.class);
			// Unlike the dynamics intent, no memberId is sent here, only display fields from the
			// bean.
			interactIntent.putExtra("userName", personInfoBean.getName());
			interactIntent.putExtra("userPhotoUrl", personInfoBean.getPicture());
			interactIntent.putExtra("userSign", personInfoBean.getPersonSign());
			interactIntent.putExtra("userBg", personInfoBean.getBg());
			startActivity(interactIntent);
			break;
		case R.id.rl_resume_list:
			startActivity(new Intent(getActivity(), ResumeActivity.class));
			break;
		case R.id.rl_friend_list:
			startActivity(new Intent(getActivity(), MyFriendActivity.class));
			break;
		case R.id.rl_mytips_list:// 消息
			startActivity(new Intent(getActivity(), ConversationListActivity.class));
			break;
		case R.id.rl_system_list:
			startActivity(new Intent(getActivity(), SystemSettingActivity.class));
			break;
		case R.id.rl_donate_list:
			startActivity(new Intent(getActivity(), DonateActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Links the shared JSON handler to handlePersonInfo. A failure only logs its message, so the
	 * screen keeps the last profile it loaded.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void success(JSONObject obj) {
			handlePersonInfo(obj);
		}

		@Override
		public void start() {

		}

		@Override
		public void fail(Throwable e) {
			Logger.v(e.getMessage());
		}

		@Override
		public void finish() {

		}

		@Override
		public void success(JSONArray array) {

		}

		@Override
		public void successAfter() {

		}
	}
}
