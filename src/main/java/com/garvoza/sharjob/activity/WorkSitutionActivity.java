/*
 * Lets the user edit a free-text personal situation passed in as the "situtionValue" extra and
 * return it. Save sends the text back as "workStituationValue" with RESULT_OK. Back closes the
 * screen without setting a result.
 */
package com.garvoza.sharjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.sharjob.R;

public class WorkSitutionActivity extends BaseActivity implements
		View.OnClickListener {
	/** 保存个人情况对应的button **/
	private Button BtSave;
	/** 返回 **/
	private TextView TvBack;
	/** 编辑个人情况的EditText **/
	private EditText EtWorkSitution;
	/** 个人情况信息 **/
	private String situtionValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the views are built because initView puts it into the EditText.
		situtionValue = getIntent().getStringExtra(
				"situtionValue");
		setContentView(R.layout.activity_work_sitution);
		findView();
		initView();
		setListener();
	}

	@Override
	public void findView() {
		BtSave = (Button) findViewById(R.id.save);
		TvBack = (TextView) findViewById(R.id.back);
		EtWorkSitution = (EditText) findViewById(R.id.stitution_edit);
	}

	@Override
	public void initView() {
		EtWorkSitution.setText(situtionValue);
		// Places the cursor after the last character; the extra must be present, since length() is
		// called on it.
		EtWorkSitution.setSelection(situtionValue.length());
	}

	@Override
	public void initMemberData() {

	}

	@Override
	public void setListener() {
		BtSave.setOnClickListener(this);
		TvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			// The caller gets this Intent through setResult, so the class named in it plays no
			// part in delivering the text.
			Intent intent = new Intent(this, JobIntentionActivity.class);
			intent.putExtra("workStituationValue",
					EtWorkSitution.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
