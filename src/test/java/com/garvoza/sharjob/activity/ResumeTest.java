/*
 * Exercises the resume screen and its four sections: personal info, self evaluation, job intention
 * and work experience. Each section is labelled as needing completion until data is saved for it.
 * Tests fill forms through the AppTest helpers, read back what the server stored through api calls
 * keyed by me, and reopen ResumeActivity to compare the four labels that parts joins with commas.
 * Other tests seed data directly through editInfo.do or addWork.do, then check that screens load
 * it, keep it on save, or report an unknown member with a toast. saveIntention is shared by the
 * two intention tests.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.view.WorkCompanyLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// 简历: 各部分未填时"需要完善", 填后"已完善"; 个人信息、自我评价、求职意向、工作经历、预览
public class ResumeTest extends AppTest {

	/**
	 * Calls home with the given name and the Me tab, then opens the resume row.
	 */
	private ResumeActivity resume(String name) throws Exception {
		home(name, R.id.person_center_title);
		return open(R.id.rl_resume_list, ResumeActivity.class);
	}

	/**
	 * Joins the labels in section order (personal info, evaluation, intention, work), so one
	 * string compares all four.
	 */
	private String parts(Activity resume) {
		return text(resume, R.id.person_info_value) + "," + text(resume, R.id.evaluation_value) + ","
				+ text(resume, R.id.intention_value) + "," + text(resume, R.id.work_value);
	}

	private JsonObject server(String endpoint) throws Exception {
		// Returns only the data object of the endpoint's reply for the signed-in member.
		return api(endpoint, "memberId", me).getAsJsonObject("data");
	}

	@Test
	public void basicInfo() throws Exception {
		ResumeActivity resume = resume("李雷");
		assertEquals("需要完善,需要完善,需要完善,需要完善", parts(resume));
		click(resume, R.id.person_info_layout);
		PersonInfoActivity info = enter(resume, PersonInfoActivity.class);
		assertEquals("李雷", text(info, R.id.person_name_value));
		click(info, R.id.sex_layout);
		clickPopup(R.id.girl_sex);
		input(info, R.id.address_layout, "深圳南山");
		input(info, R.id.graduate_school_layout, "深圳大学");
		click(info, R.id.graduate_date_layout);
		// These wheel values lead to the graduation date 2012-06-30 asserted below.
		date(62, 6, 30);
		input(info, R.id.profession_layout, "软件工程");
		input(info, R.id.phone_layout, "13800000000");
		input(info, R.id.mail_layout, "lilei@example.com");
		input(info, R.id.xueli_layout, "本科");
		click(info, R.id.person_icon_layout);
		pickPicture(info);
		click(info, R.id.save);
		JsonObject saved = server("getselfInfo.do");
		// sex is read with get, not getAsString, so a JSON number prints as 1 with no quotes.
		assertEquals("1|深圳南山|深圳大学|2012-06-30|软件工程|13800000000|lilei@example.com|本科", saved.get("sex") + "|"
				+ saved.get("address").getAsString() + "|" + saved.get("schoolsName").getAsString() + "|"
				+ saved.get("graduationTime").getAsString() + "|" + saved.get("majorName").getAsString() + "|"
				+ saved.get("contactPhone").getAsString() + "|" + saved.get("email").getAsString() + "|" + saved.get("xueli").getAsString());
		// Only the http scheme of the stored avatar URL is checked.
		assertEquals(true, saved.get("picture").getAsString().startsWith("http://"));
		// Only the personal info section shows as completed.
		assertEquals("已完善,需要完善,需要完善,需要完善", parts(enter(info, ResumeActivity.class)));
	}

	@Test
	public void selfEvaluation() throws Exception {
		ResumeActivity resume = resume("韩梅梅");
		click(resume, R.id.evaluation_layout);
		EvalutionSelfActivity self = enter(resume, EvalutionSelfActivity.class);
		type(self, R.id.evalution_self_edit, "踏实肯干");
		click(self, R.id.save);
		assertEquals("踏实肯干", server("getselfInfo.do").get("selfcomment").getAsString());
		assertEquals("需要完善,已完善,需要完善,需要完善", parts(enter(self, ResumeActivity.class)));
	}

	/** 自我评价没改时不提交; 保存被服务器拒绝时提示并留在本页 */
	@Test
	public void unchangedOrRejected() throws Exception {
		ResumeActivity resume = resume("评价");
		// Seeding the evaluation on the server makes the screen open with it already filled in.
		api("editInfo.do", "memberId", me, "selfComment", "认真");
		click(resume, R.id.evaluation_layout);
		EvalutionSelfActivity self = enter(resume, EvalutionSelfActivity.class);
		assertEquals("认真", text(self, R.id.evalution_self_edit));
		click(self, R.id.save);
		// Saving unchanged text gives a toast, and the screen stays open.
		assertEquals("请输入此次你要编辑的内容", ShadowToast.getTextOfLatestToast());
		assertFalse(self.isFinishing());
		// Switching to an unknown member makes the next save fail.
		signIn("no-such-member");
		click(resume, R.id.person_info_layout);
		PersonInfoActivity info = enter(resume, PersonInfoActivity.class);
		click(info, R.id.save);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
	}

	/** 服务器不认这个会员时: 没读到意向 (地点空着) 也能点保存, 预览提示错误; 都不崩溃 */
	@Test
	public void unknownMemberIsTold() throws Exception {
		ResumeActivity resume = resume("不认识");
		signIn("no-such-member");
		click(resume, R.id.intention_layout);
		JobIntentionActivity job = enter(resume, JobIntentionActivity.class);
		// Each reset means the following assertion sees only the toast from the step just before
		// it.
		ShadowToast.reset();
		click(job, R.id.save);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(resume, R.id.preview_resume);
		enter(resume, PersonResumeActivity.class);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	/** 打开求职意向, 选薪资后保存, 返回保存后打开的简历页 */
	private ResumeActivity saveIntention(ResumeActivity resume, boolean all) throws Exception {
		click(resume, R.id.intention_layout);
		JobIntentionActivity job = enter(resume, JobIntentionActivity.class);
		// With all set to false, only the salary is chosen, so the address, profession and
		// situation stay as loaded.
		if (all) {
			click(job, R.id.work_address_layout);
			guangzhou();
			assertEquals("广东,广州", text(job, R.id.work_address_value));
			input(job, R.id.work_profession_layout, "Android开发");
			click(job, R.id.work_situation_layout);
			WorkSitutionActivity situation = enter(job, WorkSitutionActivity.class);
			type(situation, R.id.stitution_edit, "在职");
			click(situation, R.id.save);
			// The situation screen's result is passed back by hand.
			shadowOf(job).receiveResult(situation.getIntent(), Activity.RESULT_OK, shadowOf(situation).getResultIntent());
		}
		click(job, R.id.work_salary_layout);
		// The callers' assertions expect wheel position 3 to be saved as 5000-8000.
		wheel(R.id.salary_wheel, 3);
		clickPopup(R.id.confirm_salary);
		click(job, R.id.save);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		return enter(job, ResumeActivity.class);
	}

	@Test
	public void jobIntention() throws Exception {
		ResumeActivity resume = resume("求职");
		assertEquals("需要完善,需要完善,已完善,需要完善", parts(saveIntention(resume, true)));
		JsonObject want = server("getQiuzhiyixiang");
		// Province and city are stored as separate fields.
		assertEquals("广东|广州|Android开发|5000-8000|在职", want.get("workProvince").getAsString() + "|"
				+ want.get("workCity").getAsString() + "|" + want.get("workZiwei").getAsString() + "|"
				+ want.get("wantSalary").getAsString() + "|" + want.get("workStatus").getAsString());
	}

	/** 从服务器读出的意向 ("省 市", 空格分隔) 或空意向, 不重选城市也能保存 (曾按","拆分而崩溃) */
	@Test
	public void intentionLoadedFromServerSaves() throws Exception {
		ResumeActivity resume = saveIntention(resume("空意向"), false);
		assertEquals("5000-8000", server("getQiuzhiyixiang").get("wantSalary").getAsString());
		// Seeds an address on the server, so the second save runs with a province and city that
		// the user never picked.
		api("editInfo.do", "memberId", me, "workProvince", "广东", "workCity", "深圳");
		saveIntention(resume, false);
		JsonObject want = server("getQiuzhiyixiang");
		// The loaded province and city survive the save unchanged.
		assertEquals("广东 深圳", want.get("workProvince").getAsString() + " " + want.get("workCity").getAsString());
	}

	private JsonObject work() throws Exception {
		return api("jobEx.do", "memberId", me).getAsJsonArray("data").get(0).getAsJsonObject();
	}

	@Test
	public void workExperience() throws Exception {
		ResumeActivity resume = resume("经历");
		click(resume, R.id.work_layout);
		SimpleExperienceActivity list = enter(resume, SimpleExperienceActivity.class);
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.simple_experience_layout);
		// A member with no experience starts with an empty list.
		assertEquals(0, rows.getChildCount());
		click(list, R.id.add_experience);
		ExperienceDetailActivity add = enter(list, ExperienceDetailActivity.class);
		input(add, R.id.enterprise_name_layout, "星辰科技");
		click(add, R.id.start_work_layout);
		date(62, 7, 1);
		click(add, R.id.end_work_layout);
		date(65, 3, 31);
		input(add, R.id.profession_layout, "互联网");
		click(add, R.id.company_scale_layout);
		// Company scale uses the same wheel popup as salary, and position 2 is stored as the scale
		// asserted below.
		wheel(R.id.salary_wheel, 2);
		clickPopup(R.id.confirm_salary);
		input(add, R.id.vocation_type_layout, "软件");
		input(add, R.id.vocation_name_layout, "工程师");
		input(add, R.id.vocation_salary_layout, "8000");
		input(add, R.id.work_descript_layout, "写代码");
		click(add, R.id.save_experience);
		assertEquals(true, add.isFinishing());
		// onResume is invoked by hand after the detail screen finishes, so the list reloads and
		// shows one row.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		settle();
		assertEquals(1, rows.getChildCount());
		assertEquals("星辰科技", text(rows.getChildAt(0), R.id.company_name));
		JsonObject saved = work();
		assertEquals("2012-07-01|2015-03-31|100-499人|工程师", saved.get("startTime").getAsString() + "|"
				+ saved.get("endTime").getAsString() + "|" + saved.get("jobScale").getAsString() + "|" + saved.get("jobName").getAsString());

		// Clicking the row opens the detail screen again, prefilled with the stored description.
		rows.getChildAt(0).performClick();
		ExperienceDetailActivity edit = enter(list, ExperienceDetailActivity.class);
		assertEquals("写代码", text(edit, R.id.work_descript_value));
		input(edit, R.id.enterprise_name_layout, "星辰网络");
		click(edit, R.id.save_experience);
		assertEquals("编辑工作经验成功", ShadowToast.getTextOfLatestToast());
		saved = work();
		assertEquals("星辰网络|写代码", saved.get("company").getAsString() + "|" + saved.get("jobDescribe").getAsString());
		// For this member, only the work section shows as completed.
		assertEquals("需要完善,需要完善,需要完善,已完善", parts(open(R.id.rl_resume_list, ResumeActivity.class)));
	}

	/** 工作经历页打开时列出已有的经历 */
	@Test
	public void workExperienceScreenLoads() throws Exception {
		login("经历页");
		// Seeded on the server, so the screen must list it on its first load.
		api("addWork.do", "memberId", me, "company", "丙公司", "jobName", "运维");
		WorkExperienceActivity page = start(WorkExperienceActivity.class);
		settle();
		LinearLayout items = (LinearLayout) page.findViewById(R.id.work_experience_items);
		assertEquals(1, items.getChildCount());
		assertEquals("丙公司", text(items.getChildAt(0), R.id.enterprise_name_value));
	}

	@Test
	public void preview() throws Exception {
		home("预览", R.id.person_center_title);
		api("editInfo.do", "memberId", me, "sex", "1", "address", "北京", "selfComment", "认真", "schools", "北大",
				"graduationTime", "2010-07-01", "majorName", "数学");
		api("addWork.do", "memberId", me, "company", "甲公司", "jobName", "测试", "startTime", "2010-08",
				"endTime", "2012-08", "jobDescribe", "测软件");
		api("addWork.do", "memberId", me, "company", "乙公司", "jobName", "开发", "startTime", "2012-09",
				"endTime", "2015-01", "jobDescribe", "写软件");
		ResumeActivity resume = open(R.id.rl_resume_list, ResumeActivity.class);
		click(resume, R.id.preview_resume);
		PersonResumeActivity preview = enter(resume, PersonResumeActivity.class);
		// The seeded sex of 1 must appear as the girl label.
		assertEquals("预览|女|北京|认真|北大|2010-07-01|数学", text(preview, R.id.person_name) + "|" + text(preview, R.id.sex_value)
				+ "|" + text(preview, R.id.address_value) + "|" + text(preview, R.id.brief_introduction_value) + "|"
				+ text(preview, R.id.school_value) + "|" + text(preview, R.id.learn_date_value) + "|" + text(preview, R.id.perfession_value));
		LinearLayout companies = (LinearLayout) preview.findViewById(R.id.company_layout);
		// The two addWork.do calls give two company rows in the order they were added, and the
		// second row is checked in full.
		assertEquals(2, companies.getChildCount());
		WorkCompanyLayout second = (WorkCompanyLayout) companies.getChildAt(1);
		// The date row joins the start and end times with a spaced dash.
		assertEquals("乙公司|开发|2012-09 - 2015-01|写软件", text(second, R.id.company_value) + "|" + text(second, R.id.department_value)
				+ "|" + text(second, R.id.work_date_value) + "|" + text(second, R.id.work_content_value));
	}
}
