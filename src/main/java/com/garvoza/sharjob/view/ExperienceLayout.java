/*
 * Presents one editable work-experience entry as a set of labelled rows, lets the user fill them,
 * and turns their values into request parameters. Tapping a row does one of two things: it starts
 * CommonInputActivity for a result with an input-type code, or it opens a shared bottom
 * PopupWindow holding a date picker, a two-wheel picker or a single wheel. setResult takes the
 * returned text back using the same code, while a popup's confirm button writes the picked value
 * straight into its row. showPopuWindow records which row opened the popup in currentClickType,
 * and onClick reads it back to route each confirm. setWorkExperience fills the rows from a bean
 * and getRequestParams reads them all back out.
 */
package com.garvoza.sharjob.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.activity.CommonInputActivity;
import com.garvoza.sharjob.bean.WorkExperienceBean;

public class ExperienceLayout extends RelativeLayout implements View.OnClickListener{
	
    private RelativeLayout enterpriseNameLayout , companyScaleLayout ,professionLayout, vocationTypeLayout,
    vocationNameLayout, vocationSalaryLayout, workDescriptLayout;
    
    private TextView enterpriseNameValue , companyScaleValue , professionNameValue, vocationTypeValue,
    vocationNameValue, vocationSalaryValue, workDescriptValue;
    
	private RelativeLayout startWorkLayout, endWorkLayout;
	private TextView startWorkValue, endWorkValue;
	
    /**
     * Popup contents, inflated once in findView with no parent and attached only when handed to
     * the PopupWindow. Start and end dates use two separate copies of the same layout, so each
     * keeps its own picker state.
     */
    private View startWorkView, endWorkView, professionView, companyScaleView, vocationNameView,
    vocationTypeView, vocationSalaryView;
    /**
     * Created on the first popup request and then reused for every popup by swapping its content
     * view.
     */
    private PopupWindow mPopupWindow;
    private TimePicker startTimePicker, endTimePicker;
    private Button BtStartDateComfirm, BtStartDateCancel, BtEndDateComfirm, 
    BtEndDateCancel, BtComfirmProfession, BtCancelProfession, BtComfirmScale, BtCancelScale;
    private DoublePicker professionPicker;
    private ScaleWheelView singleWheel;
    
    private Activity activity;
    private LayoutInflater mInflater;
    
    /**
     * 点击类型，当前点击的是哪一个view
     */
	private int currentClickType;
    
	/**
	 * The context must be an Activity, because it is cast and later used for
	 * startActivityForResult; any other context throws ClassCastException. All three constructors
	 * run the same inflate, findView and setListener sequence, so the rows exist even when the
	 * view is built in code.
	 */
	public ExperienceLayout(Context context) {
		super(context);
		activity = (Activity) context;
		mInflater = LayoutInflater.from(activity);
		// Passing this as the root attaches the inflated layout as a child of this view, so
		// findView searches inside this view's own content.
		View view = mInflater.inflate(R.layout.work_experience_item, this);
		findView(view);
		setListener();
	}

	public ExperienceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		mInflater = LayoutInflater.from(activity);
		View view = mInflater.inflate(R.layout.work_experience_item, this);
		findView(view);
		setListener();
	}

	public ExperienceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (Activity) context;
		mInflater = LayoutInflater.from(activity);
		View view = mInflater.inflate(R.layout.work_experience_item, this);
		findView(view);
		setListener();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	/**
	 * setListener calls methods on every view found here. The item and popup layouts must
	 * therefore contain each id looked up, or a NullPointerException follows.
	 */
	private void findView(View view) {
        
        //企业名称
        enterpriseNameLayout = (RelativeLayout) view.findViewById(R.id.enterprise_name_layout);
        enterpriseNameValue = (TextView) view.findViewById(R.id.enterprise_name_value);
        
        startWorkLayout = (RelativeLayout) view.findViewById(R.id.start_work_layout);
        startWorkValue = (TextView) view.findViewById(R.id.start_work_value);
        
        endWorkLayout = (RelativeLayout) view.findViewById(R.id.end_work_layout);
        endWorkValue = (TextView) view.findViewById(R.id.end_work_value);
        
        professionLayout = (RelativeLayout) view.findViewById(R.id.profession_layout);
        professionNameValue = (TextView) view.findViewById(R.id.profession_name_value);

        companyScaleLayout = (RelativeLayout) view.findViewById(R.id.company_scale_layout);
        companyScaleValue = (TextView) view.findViewById(R.id.company_scale_value);
        
        vocationTypeLayout = (RelativeLayout) view.findViewById(R.id.vocation_type_layout);
        vocationTypeValue = (TextView) view.findViewById(R.id.vocation_type_value);
        
        vocationNameLayout = (RelativeLayout) view.findViewById(R.id.vocation_name_layout);
        vocationNameValue = (TextView) view.findViewById(R.id.vocation_name_value);
        
        vocationSalaryLayout = (RelativeLayout) view.findViewById(R.id.vocation_salary_layout);
        vocationSalaryValue = (TextView) view.findViewById(R.id.vocation_salary_value);
        
        workDescriptLayout = (RelativeLayout) view.findViewById(R.id.work_descript_layout);
        workDescriptValue = (TextView) view.findViewById(R.id.work_descript_value);
        
        startWorkView = mInflater.inflate(R.layout.popup_window_time_picker_layout, null);
        BtStartDateComfirm = (Button) startWorkView.findViewById(R.id.date_comfirm);
        BtStartDateCancel = (Button) startWorkView.findViewById(R.id.date_cancel);
        startTimePicker = (TimePicker) startWorkView.findViewById(R.id.time_picker);
        
        // The end picker uses the same layout, and so the same button ids, as the start picker.
        // This is why onClick tells the two confirm buttons apart through currentClickType rather
        // than by id.
        endWorkView = mInflater.inflate(R.layout.popup_window_time_picker_layout, null);
        BtEndDateComfirm = (Button) endWorkView.findViewById(R.id.date_comfirm);
        BtEndDateCancel = (Button) endWorkView.findViewById(R.id.date_cancel);
        endTimePicker = (TimePicker) endWorkView.findViewById(R.id.time_picker);
        
        professionView = mInflater.inflate(R.layout.popoup_double_wheel_layout, null);
        professionPicker = (DoublePicker) professionView.findViewById(R.id.double_picker);
        BtComfirmProfession = (Button) professionView.findViewById(R.id.confirm_double);
        BtCancelProfession = (Button) professionView.findViewById(R.id.cancel_double);
        
        companyScaleView = mInflater.inflate(R.layout.popup_window_salary_layout, null);
        singleWheel = (ScaleWheelView) companyScaleView.findViewById(R.id.salary);
        BtComfirmScale = (Button) companyScaleView.findViewById(R.id.confirm_salary);
        BtCancelScale = (Button) companyScaleView.findViewById(R.id.cancel_salary);
	}
	
	/**
	 * One listener, this view, serves both the rows and the popup buttons, and onClick dispatches
	 * on the clicked view's id.
	 */
	private void setListener(){
    	enterpriseNameLayout.setOnClickListener(this);
    	professionLayout.setOnClickListener(this);
    	startWorkLayout.setOnClickListener(this);
    	endWorkLayout.setOnClickListener(this);
    	companyScaleLayout.setOnClickListener(this);
    	vocationTypeLayout.setOnClickListener(this);
    	vocationNameLayout.setOnClickListener(this);
    	vocationSalaryLayout.setOnClickListener(this);
    	workDescriptLayout.setOnClickListener(this);
    	
        BtStartDateComfirm.setOnClickListener(this);
        BtStartDateCancel.setOnClickListener(this);
        BtEndDateComfirm.setOnClickListener(this);
        BtEndDateCancel.setOnClickListener(this);
        BtComfirmProfession.setOnClickListener(this);
        BtCancelProfession.setOnClickListener(this);
        BtComfirmScale.setOnClickListener(this);
        BtCancelScale.setOnClickListener(this);
    }
	
    /**
     * Maps a row id to its popup content; any other id leaves view null. The first call builds the
     * window full width and content height, anchored bottom centre, with a background drawable and
     * outside touch so that touches outside close it. Later calls dismiss the window if it is
     * still showing, and otherwise swap in the new content and show it again.
     */
    private void showPopuWindow(int clickType){
    	// Stored before anything is shown so the confirm handler can tell which row the popup
    	// belongs to. For example, end_work_layout sends the end picker's time to endWorkValue.
    	currentClickType = clickType;
    	View view = null;
    	switch (clickType) {
		case R.id.start_work_layout:
			view = startWorkView;
			break;
		case R.id.end_work_layout:
			view = endWorkView;
			break;
		case R.id.profession_layout:
			view = professionView;
			break;
		case R.id.company_scale_layout:
			view = companyScaleView;
			break;
		}
        if(mPopupWindow == null){
        	mPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    		mPopupWindow.setFocusable(true);
    		mPopupWindow.setOutsideTouchable(true);
    		mPopupWindow.setAnimationStyle(R.style.AnimBottom);
    		mPopupWindow.setContentView(view);
    		mPopupWindow.showAtLocation(ExperienceLayout.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
				}
			});
        }else{
        	if(mPopupWindow.isShowing()){
        		mPopupWindow.dismiss();
        	}else{
        		mPopupWindow.setContentView(view);
        		mPopupWindow.showAtLocation(ExperienceLayout.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        	}
        }
    }
    
	@Override
	public void onClick(View v) {
		// Built on every click but launched only for rows handled by CommonInputActivity; the
		// popup-related ids ignore it.
		Intent intent = new Intent(activity , CommonInputActivity.class);
		switch (v.getId()) {
    	case R.id.enterprise_name_layout://企业名称
			// The inputType extra and the request code are the same number, from 2001 to 2006 per
			// row, and setResult switches on that number to pick the row to update. setValue
			// carries the row's current text.
			intent.putExtra("inputType", 2001);
			intent.putExtra("setValue" , enterpriseNameValue.getText());
			activity.startActivityForResult(intent , 2001);
			break;
    	case R.id.start_work_layout://参加工作开始时间
    		showPopuWindow(R.id.start_work_layout);
			break;
    	case R.id.end_work_layout://工作结束时间
    		showPopuWindow(R.id.end_work_layout);
			break;
    	case R.id.profession_layout://企业性质
    		intent.putExtra("setValue" , professionNameValue.getText());
			intent.putExtra("inputType", 2002);
			activity.startActivityForResult(intent , 2002);
			break;
		// Company scale is picked in a popup, so it has no request code and setResult never
		// updates it.
		case R.id.company_scale_layout:
			showPopuWindow(R.id.company_scale_layout);
			break;
		case R.id.vocation_type_layout://现职行业
    		intent.putExtra("setValue" , vocationTypeValue.getText());
			intent.putExtra("inputType", 2003);
			activity.startActivityForResult(intent , 2003);
			break;
		case R.id.vocation_name_layout://职业名称
    		intent.putExtra("setValue" , vocationNameValue.getText());
			intent.putExtra("inputType", 2004);
			activity.startActivityForResult(intent , 2004);
			break;
		case R.id.vocation_salary_layout://薪酬
    		intent.putExtra("setValue" , vocationSalaryValue.getText());
			intent.putExtra("inputType", 2005);
			activity.startActivityForResult(intent , 2005);
			break;
		case R.id.work_descript_layout://工作描述
    		intent.putExtra("setValue" , workDescriptValue.getText());
			intent.putExtra("inputType", 2006);
			activity.startActivityForResult(intent , 2006);
			break;
		// Shared by both date popups. The time goes to the start or end row according to
		// currentClickType, and the popup is dismissed either way.
		case R.id.date_comfirm:
			if(currentClickType == R.id.start_work_layout){
				startWorkValue.setText(startTimePicker.getTime());
			}else if(currentClickType == R.id.end_work_layout){
				endWorkValue.setText(endTimePicker.getTime());
			}
			mPopupWindow.dismiss();
			break;
		case R.id.date_cancel:
			mPopupWindow.dismiss();
			break;
		case R.id.confirm_double:
			if(currentClickType == R.id.profession_layout){
				professionNameValue.setText(professionPicker.getDoubleContent());
			}
			mPopupWindow.dismiss();
			break;
		case R.id.cancel_double:
			mPopupWindow.dismiss();
			break;
		case R.id.confirm_salary:
			if(currentClickType == R.id.company_scale_layout){
				companyScaleValue.setText(singleWheel.getSelectedText());
			}
			mPopupWindow.dismiss();
			break;
		case R.id.cancel_salary:
			mPopupWindow.dismiss();
			break;

		default:
			break;
		}
	}
	
    /**
     * Reads every row as text at call time, so an unfilled row is sent as whatever its TextView
     * currently shows, such as an empty string. companyScaleValue goes out under jobScale and
     * professionNameValue under companyType.
     */
    public RequestParams getRequestParams(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("company", enterpriseNameValue.getText().toString());
		requestParams.put("startTime", startWorkValue.getText().toString());
		requestParams.put("endTime", endWorkValue.getText().toString());
		requestParams.put("companyType", professionNameValue.getText().toString());
    	requestParams.put("jobType", vocationTypeValue.getText().toString());
    	requestParams.put("jobName", vocationNameValue.getText().toString());
    	requestParams.put("jobSalary", vocationSalaryValue.getText().toString());
    	requestParams.put("jobDescribe", workDescriptValue.getText().toString());
    	requestParams.put("jobScale", companyScaleValue.getText().toString());
		return requestParams;
	}
	
	/**
	 * A null bean leaves all rows unchanged; otherwise every row, including the popup-picked ones,
	 * is overwritten with the bean's values.
	 */
	public void setWorkExperience(WorkExperienceBean workExperienceBean){
		
		if(workExperienceBean != null){
			enterpriseNameValue.setText(workExperienceBean.getCompanyName());
			companyScaleValue.setText(workExperienceBean.getCompanyScale());
			professionNameValue.setText(workExperienceBean.getProfessionType());
			startWorkValue.setText(workExperienceBean.getWorkStartTime());
			endWorkValue.setText(workExperienceBean.getWorkEndTime());
			vocationTypeValue.setText(workExperienceBean.getVocationType());
			vocationNameValue.setText(workExperienceBean.getVocationTypeName());
			vocationSalaryValue.setText(workExperienceBean.getVocationSalary());
			workDescriptValue.setText(workExperienceBean.getVocationDescribe());
		}
	}
	
	/**
	 * requestCode should be one of the codes used in onClick, 2001 to 2006; for example, 2004
	 * writes value into the vocation name row. Any other code is ignored.
	 */
	public void setResult(int requestCode , String value){
		switch (requestCode) {
		case 2001:
			enterpriseNameValue.setText(value);
			break;
		case 2002:
			professionNameValue.setText(value);
			break;
		case 2003:
			vocationTypeValue.setText(value);
			break;
		case 2004:
			vocationNameValue.setText(value);
			break;
		case 2005:
			vocationSalaryValue.setText(value);
			break;
		case 2006:
			workDescriptValue.setText(value);
			break;

		default:
			break;
		}
	}
}
