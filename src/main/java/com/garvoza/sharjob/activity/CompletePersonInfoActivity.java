/*
 * Collects optional profile details for a new account and submits them with the phone number and
 * password passed in the launching intent. One shared PopupWindow shows four panels in turn: a
 * photo-source choice, a grid of built-in avatars, a sex choice and a date picker. Clicks on these
 * panels write the chosen values into the on-screen views, or, for the avatar, into a Base64
 * string field. registerUser reads those views and that field and sends the request.
 * RequestHandler drives the loading dialog and passes the JSON reply to handleSuccess, which on
 * status 200 opens the login screen and closes the earlier registration steps.
 */
package com.garvoza.sharjob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.UserIconAdapter;
import com.garvoza.sharjob.constant.Constants;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.util.AppManager;
import com.garvoza.sharjob.util.CommonUtils;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.TakePhotoUtil;
import com.garvoza.sharjob.view.CircleImageView;
import com.garvoza.sharjob.view.LoadingDialog;
import com.garvoza.sharjob.view.TimePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: CompletePersonInfoActivity
 * @Description: 完善个人信息
 */
public class CompletePersonInfoActivity extends BaseActivity implements View.OnClickListener, TakePhotoUtil.TakeListener, AdapterView.OnItemClickListener {
    private TextView TvBack;
    private TextView TvSexName, TvSexValue;
    private EditText EtNickName;
    private TextView TvBirthDay, TvBirthDayPrompt;
    /**
     * Created on the first showPopuWindow call and reused after that. Every panel is shown through
     * this one window, so dismissing it closes whichever panel is current.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout mainLayout;
    private View mUserIconPopuView;
    private View mSexIconPopuView;
    private View mDatePopuView;
    private GridView userIconGridView;
    private UserIconAdapter userIconAdapter;
    private TextView userIconCancel;
    private Button BtSubmit;
    /**
     * 头像
     */
    private CircleImageView headImageView;
    private TextView TvSexMan;
    private TextView TvSexGril;
    private TimePicker mTimePicker;
    private TextView TvDateCancel;
    private TextView TvDateConfirm;
    private View mSelectIconPopuView;
    private TextView TvTakePhoto;
    private TextView TvPhonePhoto;
    private TextView TvSystemPhoto;
    private TextView TvPhotoCancel;

    private LayoutInflater mInflater;

    private TakePhotoUtil mTakePhotoUtil;
    /**
     * Base64 text of the chosen avatar PNG, written by convertBitmapToString. It stays empty until
     * an avatar is picked, and registerUser sends it as "pic" only when it is non-empty.
     */
    private String userIconString = "";
    private RequestHandler requestHandler;
    private HttpRequestUtils httpRequestUtils;
    /**
     * Both come from the launching intent and are null when the extras are absent. registerUser
     * sends nothing unless both are non-empty.
     */
    private String registerPhone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        // initMemberData must run before findView because findView inflates the popup panels with
        // mInflater. initView needs both the adapter and the grid, so it comes after both.
        // setListener needs the views and mTakePhotoUtil, so it runs last.
        handleIntent();
        initMemberData();
        findView();
        initView();
        setListener();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        registerPhone = intent.getStringExtra("registerPhone");
        password = intent.getStringExtra("registerPassword");
    }

    @Override
    public void findView() {
        TvBack = (TextView) findViewById(R.id.back);
        TvSexName = (TextView) findViewById(R.id.sex_name);
        TvSexValue = (TextView) findViewById(R.id.sex_value);
        EtNickName = (EditText) findViewById(R.id.nick_name);
        TvBirthDay = (TextView) findViewById(R.id.birthday_date);
        TvBirthDayPrompt = (TextView) findViewById(R.id.birthday_date_prompt);
        mainLayout = (RelativeLayout) findViewById(R.id.complete_main_layout);
        // The four popup panels are inflated once, without a parent, and kept for the activity's
        // lifetime. Their child views are looked up inside each panel rather than in the activity
        // layout, so setListener can wire them before any panel is shown.
        mUserIconPopuView = mInflater.inflate(R.layout.popoup_user_icon_layout, null);
        userIconGridView = (GridView) mUserIconPopuView.findViewById(R.id.grid_user_icon);
        userIconCancel = (TextView) mUserIconPopuView.findViewById(R.id.cancel_user_icon);
        headImageView = (CircleImageView) findViewById(R.id.user_icon);
        mSexIconPopuView = mInflater.inflate(R.layout.popoup_sex_icon_layout, null);
        TvSexMan = (TextView) mSexIconPopuView.findViewById(R.id.man_sex);
        TvSexGril = (TextView) mSexIconPopuView.findViewById(R.id.girl_sex);
        mDatePopuView = mInflater.inflate(R.layout.popup_window_time_picker_layout, null);
        mTimePicker = (TimePicker) mDatePopuView.findViewById(R.id.time_picker);
        TvDateCancel = (TextView) mDatePopuView.findViewById(R.id.date_cancel);
        TvDateConfirm = (TextView) mDatePopuView.findViewById(R.id.date_comfirm);
        mSelectIconPopuView = mInflater.inflate(R.layout.popoup_user_icon_select_layout, null);
        TvTakePhoto = (TextView) mSelectIconPopuView.findViewById(R.id.take_photo_type);
        TvPhonePhoto = (TextView) mSelectIconPopuView.findViewById(R.id.phone_photo_type);
        TvSystemPhoto = (TextView) mSelectIconPopuView.findViewById(R.id.system_photo_type);
        TvPhotoCancel = (TextView) mSelectIconPopuView.findViewById(R.id.cancel);
        BtSubmit = (Button) findViewById(R.id.comfirm);
        mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
    }

    @Override
    public void initView() {
        userIconGridView.setAdapter(userIconAdapter);
    }

    @Override
    public void initMemberData() {
        mInflater = LayoutInflater.from(this);
        userIconAdapter = new UserIconAdapter(this);
        mTakePhotoUtil = new TakePhotoUtil(this, false);
        requestHandler = new RequestHandler(this);
        httpRequestUtils = new HttpRequestUtils(this);
    }

    @Override
    public void setListener() {
        TvBack.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        TvSexName.setOnClickListener(this);
        TvBirthDay.setOnClickListener(this);
        TvBirthDayPrompt.setOnClickListener(this);
        BtSubmit.setOnClickListener(this);
        TvTakePhoto.setOnClickListener(this);
        TvPhonePhoto.setOnClickListener(this);
        TvSystemPhoto.setOnClickListener(this);
        TvPhotoCancel.setOnClickListener(this);
        mTakePhotoUtil.setTakeListener(this);
        userIconGridView.setOnItemClickListener(this);
        TvSexValue.setOnClickListener(this);
        TvSexMan.setOnClickListener(this);
        TvSexGril.setOnClickListener(this);
        TvDateCancel.setOnClickListener(this);
        userIconCancel.setOnClickListener(this);
        TvDateConfirm.setOnClickListener(this);
    }

    /**
     * Maps the clicked view id to the panel to show. On the first call it creates the window,
     * configures it and shows that panel. On later calls it closes the window if it is showing;
     * otherwise it swaps in the new panel and shows it. Example: the first tap on the avatar
     * creates the window with the photo-source panel.
     */
    private void showPopuWindow(int type) {
        View view = null;
        switch (type) {
            case R.id.user_icon:
                view = mSelectIconPopuView;
                break;
            case R.id.birthday_date:
                view = mDatePopuView;
                break;
            case R.id.birthday_date_prompt:
                view = mDatePopuView;
                break;
            case R.id.sex_name:
                view = mSexIconPopuView;
                break;
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.system_photo_type:
                view = mUserIconPopuView;
                break;
            default:
                break;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置可点击
            mPopupWindow.setFocusable(true);
            // 设置点击窗体外可关闭
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.AnimBottom);
            mPopupWindow.setContentView(view);
            mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
        } else {
            // Works as a toggle: a call made while a panel is up only closes it. A caller that
            // wants to switch panels must dismiss first, as the system_photo_type click does.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.setContentView(view);
                mPopupWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    private void registerUser() {
        // Birthday is read from the prompt text that the date-confirm click fills in. Sex is read
        // from the value label, which the sex panel sets to one of two fixed strings.
        String birthday = TvBirthDayPrompt.getText().toString();
        String sexValue = TvSexValue.getText().toString();
        String nickName = EtNickName.getText().toString();
        if (TextUtils.isEmpty(registerPhone) || TextUtils.isEmpty(password)) {
            showToast("注册手机号和密码为空");
        } else {
            // Phone and password are always sent. Each optional field is added only when
            // non-empty, so untouched fields are left out rather than sent blank. The sex text is
            // turned into a number by CommonUtils.convertSexToInt before it is sent.
            RequestParams requestParams = new RequestParams();
            requestParams.put("phone", registerPhone);
            requestParams.put("password", password);
            if (!TextUtils.isEmpty(nickName))
                requestParams.put("memberName", nickName);
            if (!TextUtils.isEmpty(birthday))
                requestParams.put("birthday", birthday);
            if (!TextUtils.isEmpty(userIconString))
                requestParams.put("pic", userIconString);
            if (!TextUtils.isEmpty(sexValue))
                requestParams.put("memberSex", CommonUtils.convertSexToInt(sexValue));
            httpRequestUtils.register(requestParams, requestHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_icon:
                showPopuWindow(R.id.user_icon);
                break;
            case R.id.birthday_date:
                showPopuWindow(R.id.birthday_date);
                break;
            // Both the prompt and the label open the date panel, and both the sex value and its
            // label open the sex panel, so a tap on either part of a row responds.
            case R.id.birthday_date_prompt:
                showPopuWindow(R.id.birthday_date);
                break;
            case R.id.sex_name:
                showPopuWindow(R.id.sex_name);
                break;
            case R.id.sex_value:
                showPopuWindow(R.id.sex_name);
                break;
            case R.id.comfirm:
                registerUser();
                break;
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.man_sex:
                TvSexValue.setText("男生");
                mPopupWindow.dismiss();
                break;
            case R.id.girl_sex:
                TvSexValue.setText("女生");
                mPopupWindow.dismiss();
                break;
            case R.id.cancel_user_icon:
                mPopupWindow.dismiss();
                break;
            case R.id.take_photo_type:
                // Each photo-source entry closes the panel before handing off to TakePhotoUtil:
                // type 1 for the take-photo entry and 0 for the phone-photo entry.
                // onActivityResult forwards results only for these two codes.
                mPopupWindow.dismiss();
                mTakePhotoUtil.getPhotoByType(1, "");
                break;
            case R.id.phone_photo_type:
                mPopupWindow.dismiss();
                mTakePhotoUtil.getPhotoByType(0, "");
                break;
            case R.id.system_photo_type:
                // Dismissing first makes showPopuWindow take its show branch and replace the
                // source panel with the avatar grid. Without it, the call would only close the
                // window.
                mPopupWindow.dismiss();
                showPopuWindow(R.id.system_photo_type);
                break;
            case R.id.date_comfirm:
                mPopupWindow.dismiss();
                // The picker's time text is copied unchanged into the prompt, and registerUser
                // later sends it as the birthday.
                TvBirthDayPrompt.setText(mTimePicker.getTime());
                break;
            case R.id.date_cancel:
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with request code 0 or 1, the same values onClick passes to
        // getPhotoByType, reach TakePhotoUtil. Cancelled or other results are dropped and leave
        // the current avatar as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                case 1:
                    mTakePhotoUtil.activityResult(requestCode, resultCode, data, Integer.MAX_VALUE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void result(File picFile) {
        try {
            String photoUrl = "file://" + picFile.getAbsolutePath();
            Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
            convertBitmapToString(bitmap);
            PhotoImageLoader.disPlayImg(CompletePersonInfoActivity.this, photoUrl, headImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The grid position is used directly as an index into Constants.SYSTEM_ICONS, so the grid's
     * items must follow that array's order. The chosen resource is encoded into userIconString the
     * same way a photo is, then shown, and the panel is closed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int image = Constants.SYSTEM_ICONS[position];
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), image);
        convertBitmapToString(bitmap);
        headImageView.setImageResource(image);
        mPopupWindow.dismiss();
    }

    /**
     * Compresses the bitmap to PNG in memory and Base64-encodes the bytes into userIconString,
     * which it also returns. Any exception, including one from a null bitmap, is caught and
     * printed before the assignment, so the field is left unchanged.
     */
    private String convertBitmapToString(Bitmap bitmap) {
        try {
            // 将Bitmap转换成字符串
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, bStream);
            byte[] bytes = bStream.toByteArray();
            bStream.close();
            userIconString = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userIconString;
    }

    /**
     * Parses the reply into CommonResponse. On status 200 it opens the login screen and finishes
     * SettingPasswordActivity, MobileAuthActivity and this activity, so back navigation cannot
     * return to the registration steps. Any other status shows the server's message and keeps the
     * form filled in for another try.
     */
    private void handleSuccess(JSONObject response) {
        Gson gson = new Gson();
        Type type = new TypeToken<CommonResponse>() {
        }.getType();
        CommonResponse commonResponse = gson.fromJson(response.toString(), type);
        if (200 == commonResponse.getStatus()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            AppManager.getAppManager().finishActivity(SettingPasswordActivity.class);
            AppManager.getAppManager().finishActivity(MobileAuthActivity.class);
            finish();
        } else {
            showToast(commonResponse.getMessage());
        }
    }

    /**
     * Tracks the register request: start shows the loading dialog, and success, fail and finish
     * each dismiss it. A failure shows the throwable's message as a toast. Array replies and
     * successAfter do nothing.
     */
    class RequestHandler extends HttpHandlerUtil.JsonHttpHandler {

        public RequestHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void success(JSONObject response) {
            mLoadingDialog.dismissDialog();
            handleSuccess(response);
        }

        @Override
        public void fail(Throwable throwable) {
            mLoadingDialog.dismissDialog();
            showToast(throwable.getMessage());
        }

        @Override
        public void start() {
            mLoadingDialog.showDialog();
        }

        @Override
        public void finish() {
            mLoadingDialog.dismissDialog();
        }

        @Override
        public void success(JSONArray response) {

        }

        @Override
        public void successAfter() {

        }
    }
}
