/*
 * Shows one work-experience entry as a LinearLayout. The constructor inflates the row layout into
 * itself and caches its four text fields, and fillData copies a bean's company, department, dates
 * and content into them.
 */
package com.garvoza.sharjob.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoza.sharjob.R;
import com.garvoza.sharjob.bean.WorkCompanyBean;

/**
 * 简历预览中的一段工作经历
 */
public class WorkCompanyLayout extends LinearLayout {

	private TextView TvCompanyValue;
	private TextView TvDepartmentValue;
	private TextView TvWorkDateValue;
	private TextView TvWorkContentValue;

	public WorkCompanyLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.work_company_layout, this);
		TvCompanyValue = (TextView) findViewById(R.id.company_value);
		TvDepartmentValue = (TextView) findViewById(R.id.department_value);
		TvWorkDateValue = (TextView) findViewById(R.id.work_date_value);
		TvWorkContentValue = (TextView) findViewById(R.id.work_content_value);
	}

	// 填充公司、部门、工作时间、工作内容
	public void fillData(WorkCompanyBean workCompanyBean) {
		// The four fields are set straight from the bean's getters in one pass; a null bean throws
		// before any field changes.
		TvCompanyValue.setText(workCompanyBean.getCompanyName());
		TvDepartmentValue.setText(workCompanyBean.getDepartment());
		TvWorkDateValue.setText(workCompanyBean.getWorkDate());
		TvWorkContentValue.setText(workCompanyBean.getWorkContent());
	}
}
