/*
 * Shows one interaction post with its author, text, forwarded text, picture grid and comments, and
 * lets the user comment on it or, if they wrote it, delete it. onCreate reads memberId and postId
 * from the launching intent, builds the views, then requests the post detail. Every network call
 * goes through HttpRequestUtils with a fresh ResponseHandler, and its type field picks which
 * method handles the JSON reply. A successful comment is appended to the loaded bean's comment
 * list and the whole list is drawn again, without reloading the post. Deleting asks for
 * confirmation first and, on success, returns RESULT_OK to the caller and closes.
 */
package com.garvoza.sharjob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.InteractImageAdapater;
import com.garvoza.sharjob.bean.InteractBean;
import com.garvoza.sharjob.bean.InteractCommentBean;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.response.InteractDetailResponse;
import com.garvoza.sharjob.util.PhotoImageLoader;
import com.garvoza.sharjob.util.PreferenceUtils;
import com.garvoza.sharjob.view.CircleImageView;
import com.garvoza.sharjob.view.CommonAlertDialog;
import com.garvoza.sharjob.view.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

public class InteractDetailActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CommonAlertDialog.OnConfirmExitListener {
	/**
	 * Request kinds stored in ResponseHandler.type; success(JSONObject) branches on them, so each
	 * value must stay distinct.
	 */
	private static final int POST_DETAIL = 1;
	private static final int COMMENT_POST = 2;
	private static final int DELETE_POST = 3;
	private TextView TvBack;
	private CircleImageView IvPersonImage;
	private TextView TvPersonName;
	private TextView TvTime;
	private TextView TvSayContent;
	private TextView TvTransmitContent;
	private GridView GvPhoto;
	private HttpRequestUtils httpRequestUtils;
	private InteractDetailResponse interactDetail;
	/**
	 * The post author's id from the intent, used to load the detail and to decide whether delete
	 * is shown; the logged-in user's id is read from preferences under "userId" wherever it is
	 * needed.
	 */
	private String memberId;
	private String postId;
	private LayoutInflater mInflater;
	private LinearLayout commentLayout;
	private EditText EtInputComment;
	private TextView TvSendComment;
	private String commentContent;
	/**
	 * Set by handleInteractDetail on a successful reply; handleCommentPost appends new comments to
	 * this bean's list.
	 */
	private InteractBean interactBean;
	private ImageButton IbDeletePost;
	private CommonAlertDialog mCommonAlertDialog;
	private InteractImageAdapater<String> interactImageAdapater;
	// 图片点击事件时用到
	private ArrayList<String> photoUrlList;
	/**
	 * The split picture URLs, passed whole to ChatImageActivity together with the tapped grid
	 * position.
	 */
	private String[] picUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interact_detail);
		// Order matters: the ids must be read before initView compares them, initMemberData
		// creates the request helper and URL list used later, and findView must run before
		// initView and setListener touch the views.
		handleIntent();
		initMemberData();
		findView();
		initView();
		setListener();
		getInteractDetail();
	}

	private void handleIntent() {
		memberId = getIntent().getStringExtra("memberId");
		postId = getIntent().getStringExtra("postId");
	}

	private void deletePost() {
		RequestParams requestParams = new RequestParams();
		// Deletion is sent with the logged-in user's id, not the author id from the intent; the
		// delete button is shown only when the two match (see initView).
		String userId = PreferenceUtils.getPrefString(this, "userId", "");
		requestParams.put("memberId", userId);
		requestParams.put("postId", postId);
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(DELETE_POST);
		httpRequestUtils.deletePost(requestParams, responseHandler);
	}

	private void getInteractDetail() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", memberId);
		requestParams.put("postId", postId);
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(POST_DETAIL);
		httpRequestUtils.getPostDetail(requestParams, responseHandler);
	}

	private void handleInteractDetail(JSONObject response) {
		// The whole reply is parsed by Gson into InteractDetailResponse; its status is compared
		// with the HTTP 200 constant, and any other status only toasts the server message and
		// leaves the views unchanged.
		InteractDetailResponse interactDetail = new Gson().fromJson(response.toString(),
				new TypeToken<InteractDetailResponse>() {
				}.getType());
		if (HttpStatus.SC_OK == interactDetail.getStatus()) {
			interactBean = interactDetail.getInteractBean();
			PhotoImageLoader.disPlayImg(this, interactBean.getMemberPicture(), IvPersonImage);
			TvPersonName.setText(interactBean.getMemberName());
			TvTime.setText(interactBean.getInteractTime());
			TvSayContent.setText(interactBean.getInteractContent());
			TvTransmitContent.setText(interactBean.getZhuanfaSpeack());
			initPublicPicture();
			ArrayList<InteractCommentBean> interactCommentBeans = interactBean.getInteractCommentBeans();
			addCommentItem(interactCommentBeans);
		} else {
			showToast(interactDetail.getMessage());
		}
	}

	private void commentPost() {
		commentContent = EtInputComment.getText().toString();
		// TextUtils.isEmpty treats null and "" as empty, so a whitespace-only comment such as " "
		// still passes and is sent.
		if (TextUtils.isEmpty(commentContent)) {
			showToast("请输入评论内容");
		} else {
			// 清空输入框
			EtInputComment.setText("");
			String memberId = PreferenceUtils.getPrefString(this, "userId", "");
			RequestParams requestParams = new RequestParams();
			requestParams.put("memberId", memberId);
			requestParams.put("postId", postId);
			requestParams.put("content", commentContent);
			ResponseHandler commentResponseHandler = new ResponseHandler(this);
			commentResponseHandler.setType(COMMENT_POST);
			commentResponseHandler.comment = commentContent;
			httpRequestUtils.commentInteract(requestParams, commentResponseHandler);
		}
	}

	private void handleCommentPost(JSONObject response, String comment) {
		CommonResponse commonResponse = new Gson().fromJson(response.toString(),
				new TypeToken<CommonResponse>() {
				}.getType());
		if (HttpStatus.SC_OK == commonResponse.getStatus()) {
			// A post with no comments may carry a null list; a new list is created and stored on
			// the bean so later comments append to the same list, then the new comment is added
			// and the whole list is drawn again.
			ArrayList<InteractCommentBean> interactCommentBeans = interactBean.getInteractCommentBeans();
			if (interactCommentBeans == null) {
				interactCommentBeans = new ArrayList<InteractCommentBean>();
				interactBean.setInteractCommentBeans(interactCommentBeans);
			}
			InteractCommentBean interactCommentBean = createCommentBean(comment);
			interactCommentBeans.add(interactCommentBean);
			addCommentItem(interactCommentBeans);
		} else {
			showToast(commonResponse.getMessage());
		}
	}

	private InteractCommentBean createCommentBean(String comment) {
		// The local comment uses the "userId" and "nickName" preferences, each "" when unset; only
		// content, id and name are filled in.
		String memeberId = PreferenceUtils.getPrefString(this, "userId", "");
		String memberName = PreferenceUtils.getPrefString(this, "nickName", "");
		InteractCommentBean interactCommentBean = new InteractCommentBean();
		interactCommentBean.setCommentContent(comment);
		interactCommentBean.setMemeberId(memeberId);
		interactCommentBean.setMemberName(memberName);
		return interactCommentBean;
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		IvPersonImage = (CircleImageView) findViewById(R.id.person_photo);
		TvPersonName = (TextView) findViewById(R.id.person_name);
		TvTime = (TextView) findViewById(R.id.time);
		TvSayContent = (TextView) findViewById(R.id.say_content);
		TvTransmitContent = (TextView) findViewById(R.id.transmit_content);
		GvPhoto = (GridView) findViewById(R.id.grid_photo);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		EtInputComment = (EditText) findViewById(R.id.input_comment_edit);
		TvSendComment = (TextView) findViewById(R.id.send_comment);
		// mLoadingDialog is not declared in this class, so it comes from BaseActivity.
		mLoadingDialog = (LoadingDialog) findViewById(R.id.dialog);
		IbDeletePost = (ImageButton) findViewById(R.id.delete_post);
	}

	@Override
	public void initView() {
		mInflater = LayoutInflater.from(this);
		interactImageAdapater = new InteractImageAdapater<String>(this);
		GvPhoto.setAdapter(interactImageAdapater);
		String memeberId = PreferenceUtils.getPrefString(this, "userId", "");
		// Delete is visible only when the author id equals the logged-in id; for example intent
		// memberId "12" and stored userId "12" show the button, any other stored id hides it.
		if (memberId.equals(memeberId)) {
			IbDeletePost.setVisibility(View.VISIBLE);
		} else {
			IbDeletePost.setVisibility(View.GONE);
		}
	}

	//初始化图片
	private void initPublicPicture() {
		// The picture field is a comma-separated URL string; "a.jpg,b.jpg" gives two entries that
		// are appended to photoUrlList before the adapter is refreshed, while an empty or null
		// value leaves the grid empty and picUrls null.
		String pictures = interactBean.getInteractPicture();
		if (!TextUtils.isEmpty(pictures)) {
			picUrls = pictures.split(",");
			for (int i = 0; i < picUrls.length; i++) {
				photoUrlList.add(picUrls[i]);
			}
			interactImageAdapater.setDataList(photoUrlList);
			interactImageAdapater.notifyDataSetChanged();
		} else {
			return;
		}
	}

	private void addCommentItem(ArrayList<InteractCommentBean> interactCommentBeans) {
		// All rows are removed first, so each call rebuilds from scratch; it runs after the detail
		// loads and after each comment, and without this the rows would be added twice.
		commentLayout.removeAllViews();
		if (interactCommentBeans != null) {
			for (int i = 0; i < interactCommentBeans.size(); i++) {
				InteractCommentBean interactCommentBean = interactCommentBeans.get(i);
				LinearLayout commentItem = (LinearLayout) mInflater.inflate(R.layout.comment_item, null);
				TextView TvUserName = (TextView) commentItem.findViewById(R.id.comment_user_name);
				// Concatenating with "" turns the value into text; a null value is shown as the
				// string "null".
				TvUserName.setText(interactCommentBean.getMemberName() + "");
				TextView TvContent = (TextView) commentItem.findViewById(R.id.comment_content);
				TvContent.setText(interactCommentBean.getCommentContent() + "");
				commentLayout.addView(commentItem);
			}
		}
	}

	@Override
	public void initMemberData() {
		// Creates the request helper and the empty URL list that getInteractDetail and
		// initPublicPicture use.
		httpRequestUtils = new HttpRequestUtils(this);
		photoUrlList = new ArrayList<String>();
	}

	@Override
	public void setListener() {
		TvSendComment.setOnClickListener(this);
		TvBack.setOnClickListener(this);
		GvPhoto.setOnItemClickListener(this);
		IbDeletePost.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.delete_post:
				// A new dialog is made on each tap; its confirm() callback leads to deletePost,
				// and title, message and button texts are set after show().
				mCommonAlertDialog = new CommonAlertDialog(this);
				mCommonAlertDialog.setOnConfirmExitListener(this);
				mCommonAlertDialog.show();
				mCommonAlertDialog.setTitleVisibityGone();
				mCommonAlertDialog.setMessage(R.string.delete_interact);
				mCommonAlertDialog.setComfirmText(R.string.txt_ok);
				mCommonAlertDialog.setCancelText(R.string.txt_cancel);
				break;
			case R.id.send_comment:
				commentPost();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The whole URL array goes with the tapped position as the start index; tapping the second
		// picture passes position 1.
		Intent photoUrlIntent = new Intent(this, ChatImageActivity.class);
		photoUrlIntent.putExtra("picUrls", picUrls);
		photoUrlIntent.putExtra("position", position);
		startActivity(photoUrlIntent);
	}

	@Override
	public void confirm() {
		deletePost();
	}

	/**
	 * One instance is made per request; type picks the branch in success(JSONObject), and comment
	 * is used only for COMMENT_POST replies.
	 */
	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {
		private int type;
		// 本次发送的评论内容
		private String comment;

		public void setType(int type) {
			this.type = type;
		}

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
		public void success(JSONArray array) {

		}

		@Override
		public void success(JSONObject response) {
			if (type == POST_DETAIL) {
				handleInteractDetail(response);
			} else if (type == COMMENT_POST) {
				handleCommentPost(response, comment);
			} else if (type == DELETE_POST) {
				CommonResponse commonResponse = new Gson().fromJson(response.toString(),
						new TypeToken<CommonResponse>() {
						}.getType());
				if (HttpStatus.SC_OK == commonResponse.getStatus()) {
					// RESULT_OK is set before finish so the launching screen can tell the post was
					// deleted; a non-200 status only toasts the server message and the screen
					// stays open.
					InteractDetailActivity.this.setResult(Activity.RESULT_OK);
					InteractDetailActivity.this.finish();
				} else {
					showToast(commonResponse.getMessage());
				}
			}
		}

		@Override
		public void fail(Throwable error) {
			// A failure of any request type is reported the same way, as a toast of the
			// throwable's message.
			InteractDetailActivity.this.showToast(error.getMessage());
		}

		@Override
		public void successAfter() {

		}
	}
}
