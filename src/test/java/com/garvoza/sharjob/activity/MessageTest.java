/*
 * Tests private messages reached from the Me tab: the conversation list, a chat's history,
 * sending, and the list refreshing on a new-message broadcast. Messages are seeded through sixing
 * from 小红 to 小明, and the screens are then read as either member. The last test serves fixed JSON
 * from a local HttpServer to check that the list empties when the server returns no conversations,
 * then switches back to the real server.
 */
package com.garvoza.sharjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garvoza.sharjob.AppTest;
import com.garvoza.sharjob.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;

// 消息: 我 → 消息 → 会话列表(对方、最后一条、时间、未读数) → 聊天(记录, 我的在右边; 发送)
public class MessageTest extends AppTest {

	private static View item(ListView list, int position) throws Exception {
		// A ListView holds views only for visible rows, so the child index is offset by the first
		// visible position. settle lets layout finish before the child is read.
		waitUntil(() -> list.getCount() > position);
		settle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** 消息在右边(自己发的) */
	private static boolean onRight(ListView list, int position) throws Exception {
		int[] xy = new int[2];
		item(list, position).findViewById(R.id.tv_msg).getLocationInWindow(xy);
		// Own messages sit on the right: the text's left edge lies past the middle of the list.
		return xy[0] > list.getWidth() / 2;
	}

	private ChatActivity openChat(ConversationListActivity conversations, int position) throws Exception {
		ListView list = conversations.findViewById(R.id.conv_list_view);
		// The position is passed as both the position and the id.
		list.performItemClick(item(list, position), position, position);
		ChatActivity chat = follow(conversations, ChatActivity.class);
		// Returns only after the chat history has loaded.
		waitUntil(() -> ((ListView) chat.findViewById(R.id.chat_list)).getCount() > 0);
		return chat;
	}

	@Test
	public void conversationsAndChat() throws Exception {
		String hong = someone("小红");
		String ming = login("小明");
		api("sixing", "memberId1", hong, "memberId2", ming, "content", "在吗");
		api("sixing", "memberId1", hong, "memberId2", ming, "content", "有个职位");
		ConversationListActivity conversations = fromMeTab(R.id.rl_mytips_list, ConversationListActivity.class);
		ListView list = conversations.findViewById(R.id.conv_list_view);
		assertEquals(1, list.getCount());
		View row = item(list, 0);
		assertEquals("小红", text(row, R.id.tv_name));
		// The row shows the last of the two seeded messages, with 2 unread.
		assertEquals("有个职位", text(row, R.id.tv_msg));
		assertFalse(text(row, R.id.tv_data).isEmpty());
		assertEquals("2", text(row, R.id.tv_unread));

		ChatActivity chat = openChat(conversations, 0);
		ListView history = chat.findViewById(R.id.chat_list);
		assertEquals(2, history.getCount());
		assertEquals("在吗", text(item(history, 0), R.id.tv_msg));
		assertFalse(onRight(history, 0));
		type(chat, R.id.chat_input_et, "你好, 说说看");
		click(chat, R.id.send_msg_btn);
		// The sent message is appended as the third entry and sits on the right.
		assertEquals(3, history.getCount());
		assertEquals("你好, 说说看", text(item(history, 2), R.id.tv_msg));
		assertTrue(onRight(history, 2));

		// 小红那边: 会话列表里是我, 一条未读
		signIn(hong, "小红");
		ConversationListActivity hers = fromMeTab(R.id.rl_mytips_list, ConversationListActivity.class);
		View mine = item((ListView) hers.findViewById(R.id.conv_list_view), 0);
		assertEquals("小明", text(mine, R.id.tv_name));
		assertEquals("你好, 说说看", text(mine, R.id.tv_msg));
		// On her side there is one unread message, the one just sent.
		assertEquals("1", text(mine, R.id.tv_unread));
	}

	@Test
	public void emptyMessageAndReadConversation() throws Exception {
		String hong = someone("小红");
		String ming = login("小明");
		api("sixing", "memberId1", hong, "memberId2", ming, "content", "在吗");
		ChatActivity chat = openChat(fromMeTab(R.id.rl_mytips_list, ConversationListActivity.class), 0);
		// 没写内容: 提示, 不发
		click(chat, R.id.send_msg_btn);
		assertEquals("请输入您想发送的消息", ShadowToast.getTextOfLatestToast());
		// The server still holds only the one seeded message.
		assertEquals(1, api("getSixing", "memberId1", hong, "memberId2", ming).getAsJsonArray("data").size());
		// 看过之后返回会话列表: 不再显示未读
		click(chat, R.id.back);
		assertTrue(chat.isFinishing());
		ConversationListActivity conversations = follow(chat, ConversationListActivity.class);
		View row = item((ListView) conversations.findViewById(R.id.conv_list_view), 0);
		assertEquals("在吗", text(row, R.id.tv_msg));
		// The message was read in the chat, so the unread badge is GONE.
		assertEquals(View.GONE, row.findViewById(R.id.tv_unread).getVisibility());
	}

	@Test
	public void conversationsGone() throws Exception {
		String hong = someone("小红");
		String ming = login("小明");
		api("sixing", "memberId1", hong, "memberId2", ming, "content", "在吗");
		ConversationListActivity conversations = fromMeTab(R.id.rl_mytips_list, ConversationListActivity.class);
		ListView list = conversations.findViewById(R.id.conv_list_view);
		item(list, 0);
		// 新消息到来时刷新, 服务器回的会话列表是空的或没有: 旧行不再显示 (点旧行会越界)
		for (String answer : new String[] { "{\"status\":200,\"data\":[]}", "{\"status\":200}" }) {
			// Port 0 lets the system pick a free port.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				byte[] bytes = answer.getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				// The content length is the byte count of the UTF-8 body.
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
			});
			server.start();
			System.setProperty("sharjob.server", "http://127.0.0.1:" + server.getAddress().getPort());
			// The broadcast makes the list reload from the server set above.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.garvoza.sharjob.MESSAGE_RECEIVED_ACTION"));
			try {
				waitUntil(() -> list.getCount() == 0);
			} finally {
				// Stopping in finally frees the port even if the wait fails.
				server.stop(0);
			}
			// 回到真服务器: 会话又显示出来
			System.setProperty("sharjob.server", base());
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.garvoza.sharjob.MESSAGE_RECEIVED_ACTION"));
			// The real conversation must reappear before the next answer is tried.
			item(list, 0);
		}
	}
}
