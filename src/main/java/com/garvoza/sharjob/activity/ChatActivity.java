/*
 * Chat thread between the signed-in user, whose id comes from preferences, and another member,
 * whose id comes from the launching intent. The history is fetched through HttpRequestUtils,
 * parsed with Gson into ChatMessageResponse, handed to ChatAdapter, and the list is scrolled to
 * its last row. Sending posts the typed text and, on a 200 status, reloads the whole history. On a
 * failed send, the text goes back into the input. A broadcast receiver is registered in onCreate
 * and unregistered in onDestroy; it reloads the history whenever a message-received broadcast
 * arrives. Each request gets its own ResponseHandler, whose type tag decides which handler method
 * parses the reply.
 */
package com.garvoza.sharjob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.R;
import com.garvoza.sharjob.adapter.ChatAdapter;
import com.garvoza.sharjob.bean.ChatMessage;
import com.garvoza.sharjob.httputil.HttpHandlerUtil;
import com.garvoza.sharjob.httputil.HttpRequestUtils;
import com.garvoza.sharjob.response.ChatMessageResponse;
import com.garvoza.sharjob.response.CommonResponse;
import com.garvoza.sharjob.util.Logger;
import com.garvoza.sharjob.util.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天页面
 * 
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private ListView chatList;
	private Button BtSendMsg;
	private TextView TvBack;

	private ChatAdapter chatAdapter;
	private ArrayList<ChatMessage> chatMessages;

	private EditText EtChatInput;

	/**
	 * Type tags stored on each ResponseHandler so that success(JSONObject) knows whether the reply
	 * is a history list or a send result.
	 */
	private static final int HISTORY_MESSAGE_LIST = 1;
	private static final int SEND_MESSAGE = 2;

	private Gson mGson;
	private HttpRequestUtils httpRequestUtils;

	/**
	 * Read from the "otherMemberId" intent extra and sent as memberId2 in both the history and the
	 * send requests.
	 */
	private String friendMemberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// handleIntent must run before getHistoryMessage so friendMemberId is set, and
		// initMemberData must run before initView, which binds chatAdapter to the list.
		handleIntent();
		initMemberData();
		findView();
		initView();
		setListener();
		getHistoryMessage();
		registerMessageReceiver();
		
	}

	private void handleIntent() {
		friendMemberId = getIntent().getStringExtra("otherMemberId");
	}

	@Override
	public void findView() {
		TvBack = (TextView) findViewById(R.id.back);
		chatList = (ListView) findViewById(R.id.chat_list);
		EtChatInput = (EditText) findViewById(R.id.chat_input_et);
		BtSendMsg = (Button) findViewById(R.id.send_msg_btn);
	}

	@Override
	public void initView() {
		chatList.setAdapter(chatAdapter);
	}

	@Override
	public void initMemberData() {
		chatAdapter = new ChatAdapter(this);
		httpRequestUtils = new HttpRequestUtils(this);
		mGson = new Gson();
		chatMessages = new ArrayList<ChatMessage>();
	}

	@Override
	public void setListener() {
		BtSendMsg.setOnClickListener(this);
		TvBack.setOnClickListener(this);
	}

	/**
	 * 获取聊天记录
	 */
	private void getHistoryMessage() {
		// Falls back to an empty string when no userId has been stored.
		String userId = PreferenceUtils.getPrefString(this, "userId", "");

		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId1", userId);
		requestParams.put("memberId2", friendMemberId);
		// Always asks for page 1 with a page size of 1000, so at most 1000 messages are loaded in
		// one request.
		requestParams.put("page", 1);
		requestParams.put("pageSize", 1000);

		// A fresh handler per request keeps the type and content of overlapping requests from
		// overwriting each other.
		ResponseHandler responseHandler = new ResponseHandler(this);
		responseHandler.setType(HISTORY_MESSAGE_LIST);
		httpRequestUtils.getHistoryMessage(requestParams, responseHandler);
	}

	/**
	 * 发送聊天消息
	 */
	private void sendMessage() {
		String content = EtChatInput.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入您想发送的消息");
		} else {
			// The input is cleared before the request is sent; the text is kept on the handler so
			// fail() can put it back.
			EtChatInput.setText("");

			String userId = PreferenceUtils.getPrefString(this, "userId", "");
			RequestParams requestParams = new RequestParams();
			requestParams.put("memberId1", userId);
			requestParams.put("memberId2", friendMemberId);
			requestParams.put("content", content);

			ResponseHandler responseHandler = new ResponseHandler(this);
			responseHandler.setType(SEND_MESSAGE);
			responseHandler.content = content;
			httpRequestUtils.sendMessage(requestParams, responseHandler);
		}
	}

	/**
	 * 处理聊天列表
	 * 
	 * @param response
	 */
	private void handleMessageList(JSONObject response) {
		ChatMessageResponse chatMessageResponse = mGson.fromJson(response
				.toString(),
				new TypeToken<ChatMessageResponse>() {
				}.getType());
		// Only status 200 updates the list; any other status leaves the current messages on
		// screen.
		if (200 == chatMessageResponse.getStatus()) {
			// Replaces the whole list with the server's copy rather than appending to it.
			chatMessages = chatMessageResponse.getChatMessages();
			chatAdapter.setData(chatMessages);

			chatAdapter.notifyDataSetChanged();
			// Scrolls to the last row so the newest message is visible after each reload.
			chatList.setSelection(chatAdapter.getCount() - 1);
		}
	}

	private void handleSendMessage(JSONObject response) {
		CommonResponse commonResponse = mGson.fromJson(response.toString(),
				new TypeToken<CommonResponse>() {
				}.getType());
		// A successful send re-fetches the full history, so the new message appears as the server
		// returns it rather than being added locally.
		if (200 == commonResponse.getStatus()) {
			getHistoryMessage();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_msg_btn) {
			sendMessage();
		} else if (v.getId() == R.id.back) {
			// Back opens the conversation list and finishes this screen instead of just popping
			// it.
			startActivity(new Intent(this, ConversationListActivity.class));
			finish();
		}
	}

	class ResponseHandler extends HttpHandlerUtil.JsonHttpHandler {

		private int type;
		private String content; // 发送的消息，失败时放回输入框

		public void setType(int type) {
			this.type = type;
		}

		public ResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void successAfter() {

		}

		@Override
		public void success(JSONArray response) {

		}

		@Override
		public void success(JSONObject response) {
			// Any type other than HISTORY_MESSAGE_LIST is treated as a send result.
			if (type == HISTORY_MESSAGE_LIST) {
				handleMessageList(response);
			} else {
				handleSendMessage(response);
			}

		}

		@Override
		public void start() {

		}

		@Override
		public void finish() {

		}

		@Override
		public void fail(Throwable e) {
			Logger.v(e.getMessage());
			// Only send failures restore the typed text and show a toast; history failures are
			// just logged.
			if (type == SEND_MESSAGE) {
				EtChatInput.setText(content);
				showToast("消息发送失败");
			}
		}
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts with any other action, even though the filter only lists this
			// one.
			if ("com.garvoza.sharjob.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				getHistoryMessage();
			}
		}
	}

	private MessageReceiver mMessageReceiver;

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Registered at the highest system priority, so this receiver is called early for ordered
		// broadcasts of this action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.garvoza.sharjob.MESSAGE_RECEIVED_ACTION");
		registerReceiver(mMessageReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(mMessageReceiver);
	}
	

}
