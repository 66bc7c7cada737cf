/*
 * A screen for editing one text value. It reads an integer input type and a previous value from
 * the launching Intent, pre-fills the field with that value, and sets the title and length prompt
 * for the type. On save it returns the typed text to the caller in the "inputValue" extra with
 * RESULT_OK. onCreate calls handleIntent before initView so the type and old value are ready, and
 * calls findView before initView and setListener because both use the view fields.
 */
package com.garvoza.sharjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.sharjob.R;

public class CommonInputActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView TvBack;					// 返回事件
	private TextView TvCommonContent;			// 标题
	private EditText EtCommonInputValue;		// 输入的内容
	private TextView TvCommonInputPrompt;		// 输入的提示,比如限制多少个中文字
	private Button   BtSave;					// 保存事件
	
	/**
	 * Holds 0 when the Intent has no "inputType" extra. No case matches 0, so the title and prompt
	 * keep their layout text and the result Intent gets no class.
	 */
	private int inputType;						// 输入类型区分
	/**
	 * Is null when the Intent has no "setValue" extra; initView checks it with TextUtils.isEmpty
	 * before calling equals, so null never reaches equals.
	 */
	private String oldValue;					// 上一次设置的值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_input);
		
		initMemberData();
		// Must run before initView, which reads inputType and oldValue.
		handleIntent();
		// Must run before initView and setListener, which both use the view fields it assigns.
		findView();
		initView();
		setListener();
	}
	
	@Override
	public void findView() {
		TvBack 				= (TextView)findViewById(R.id.back);
		TvCommonContent 	= (TextView)findViewById(R.id.common_content);
		EtCommonInputValue 	= (EditText)findViewById(R.id.common_input_value);
		TvCommonInputPrompt = (TextView)findViewById(R.id.common_input_prompt);
		BtSave 				= (Button)findViewById(R.id.save);
	}
	
	private void handleIntent()
	{
		Intent intent = getIntent();
		inputType 		= intent.getIntExtra("inputType", 0);
		oldValue 		= intent.getStringExtra("setValue");
	}
	
	@Override
	public void initView() {
		
		// 把上次设置的值填入输入框, 如果那个值存在的话.
		if ((!TextUtils.isEmpty(oldValue)) && (!oldValue.equals("无")))
		{
			EtCommonInputValue.setText(oldValue);
			// Puts the cursor after the last character, so for an old value "abc" of length 3 the
			// caret sits after "c".
			EtCommonInputValue.setSelection(oldValue.length());
		}
		// Unlisted types, such as 0 or 13, change neither label. Types 10 and 11 set only the
		// title, so their prompt keeps the layout text. Each prompt is a fixed string, and nothing
		// in this class updates it while typing or limits the length.
		switch (inputType) {
		case 3:	// 修改企业名称		
			TvCommonContent.setText("公司名称");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 2:	// 修改企业地址
			TvCommonContent.setText("公司地址");
			TvCommonInputPrompt.setText("还可以输入120个字");
			break;
		case 4:	// 修改企业官网
			TvCommonContent.setText("公司官网");
			TvCommonInputPrompt.setText("还可以输入120个字");
			break;
		case 5:	// 修改企业性质
			TvCommonContent.setText("企业性质");
			// Type 5 is the only case that also sets a hint, which shows only while the field is
			// empty.
			EtCommonInputValue.setHint("国企/私企/民营....");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 6:
			TvCommonContent.setText("现居住地");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 7:
			TvCommonContent.setText("用户名");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 8:
			TvCommonContent.setText("手机号码");
			TvCommonInputPrompt.setText("还可以输入120个字");
			break;
		case 9:
			TvCommonContent.setText("邮箱地址");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 10:
			TvCommonContent.setText("毕业院校");
			break;
		case 11:
			TvCommonContent.setText("毕业专业");
			break;
		case 12:
			TvCommonContent.setText("点评");
			TvCommonInputPrompt.setText("还可以输入80个字");
			break;
		case 14:
			TvCommonContent.setText("公司名称");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 15:
			TvCommonContent.setText("行业类别");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 16:
			TvCommonContent.setText("职位类别");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
			
		case 17:
			TvCommonContent.setText("公司类型");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
			
		case 111:
			TvCommonContent.setText("公司简介");
			TvCommonInputPrompt.setText("还可以输入120个字");
			break;
		case 2001:	//公司名称
			TvCommonContent.setText("公司名称");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 2002:	//行业类别
			TvCommonContent.setText("行业类别");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 2003://职位类别
			TvCommonContent.setText("职位类别");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 2004://职位名称
			TvCommonContent.setText("职位名称");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 2005://薪金
			TvCommonContent.setText("职位薪金");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 2006://工作描述
			TvCommonContent.setText("工作描述");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 30001://学校名称
			TvCommonContent.setText("毕业学校");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 30002://专业名称
			TvCommonContent.setText("专业名称");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 30003://行业
			TvCommonContent.setText("行业职位");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 30004://职称
			TvCommonContent.setText("公司职位");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 30005:// 修改个人签名
			TvCommonContent.setText("编辑个性签名");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 30006:// 修改昵称
			TvCommonContent.setText("个人昵称");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		case 30008:// 学历
			TvCommonContent.setText("学历");
			TvCommonInputPrompt.setText("还可以输入20个字");
			break;
		}
	}
	
	/**
	 * Runs for every input type. The text is always put into "inputValue", even when it is empty
	 * (an empty string, not null), and the switch only sets the Intent's component class. Because
	 * the Intent goes back through setResult to the caller's onActivityResult, that class is
	 * carried along as data and no activity is started.
	 */
	private void saveCompanyInfo()
	{
		Intent intent = new Intent();
		String value = EtCommonInputValue.getText().toString();
		intent.putExtra("inputValue", value);
	
		// Types with no case here, such as 16 or 0, still return the value, with no component
		// class set on the Intent.
		switch (inputType) {
		case 3:	// 修改企业名称		
			intent.setClass(this, NewCompanyActivity.class);
			break;
			
		case 2:	// 修改企业地址
			intent.setClass(this, NewCompanyActivity.class);
			break;
			
		case 4:	// 修改企业官网
			intent.setClass(this, NewCompanyActivity.class);
			break;
			
		case 5:	// 修改企业性质
			intent.setClass(this, NewCompanyActivity.class);
			break;
			
		case 6:
			intent.setClass(this, PersonInfoActivity.class);
			break;
		
		case 7:
			intent.setClass(this, PersonInfoActivity.class);
			break;
			
			
		case 8:
			intent.setClass(this, PersonInfoActivity.class);
			break;
			
		case 9:
			intent.setClass(this, PersonInfoActivity.class);
			break;
			
		case 10:
			intent.setClass(this, SearchUserActivity.class);
			break;
			
			
		case 11:
			intent.setClass(this, SearchUserActivity.class);
			break;
			
		case 17:
			intent.setClass(this, NewCompanyActivity.class);
			break;
			
		case 12:
			intent.setClass(this, NewEnterpirseHotCommentActivity.class);
			break;
			
		case 111:
			intent.setClass(this, NewCompanyActivity.class);
			break;
		case 14:
			intent.setClass(this, CommonInputActivity.class);
			break;
		case 15:
			intent.setClass(this, SearchEnterpriseActivity.class);
			break;
		case 2001://公司名称
			intent.setClass(this, SearchEnterpriseActivity.class);
			break;
		case 2002://行业类别
			intent.setClass(this, ExperienceDetailActivity.class);
			break;
		case 2003://职位类别
			intent.setClass(this, ExperienceDetailActivity.class);
			break;
		case 2004://职位名称
			intent.setClass(this, ExperienceDetailActivity.class);
			break;
		case 2005://职位薪金
			intent.setClass(this, ExperienceDetailActivity.class);
			break;
		case 2006://工作描述
			intent.setClass(this, ExperienceDetailActivity.class);
			break;
		case 30001://毕业学校
			intent.setClass(this,PersonInfoActivity.class);
			break;	
		case 30002://专业名称
			intent.setClass(this,PersonInfoActivity.class);
			break;		
		case 30003://行业
			intent.setClass(this,JobIntentionActivity.class);
			break;	
		case 30004://职位
			intent.setClass(this,JobIntentionActivity.class);
			break;	
		case 30005:
			intent.setClass(this,MyInfoActivity.class);
			break;	
		case 30006:
			intent.setClass(this,MyInfoActivity.class);
			break;
		
		case 30008:
			intent.setClass(this,PersonInfoActivity.class);
			break;
		}
		// setResult must come before finish so that the caller receives this Intent.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void initMemberData() {
	}
	
	@Override
	public void setListener() {
		// Both views send their clicks to this activity's onClick, which tells them apart by view
		// id.
		TvBack.setOnClickListener(this);
		BtSave.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Closes without calling setResult, so the caller gets no "inputValue".
			finish();
			break;
		case R.id.save:
			// Returns the current text and closes the screen.
			saveCompanyInfo();
			break;

		default:
			break;
		}
	}
	
	

}
