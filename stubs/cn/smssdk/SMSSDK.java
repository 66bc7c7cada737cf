// Stand-in for the Mob SMSSDK: cn.smssdk.SMSSDK. No SMS is sent: getVerificationCode makes a random 4-digit code and
// writes it to android.util.Log (tag "SMSSDK"); lastCode(phone) gives it back. Handlers are answered on the calling thread.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final String TAG = "SMSSDK";
	private static final ArrayList<EventHandler> mHandlers = new ArrayList<EventHandler>();
	// 手机号 -> 最近一次生成的验证码
	private static final HashMap<String, String> mCodes = new HashMap<String, String>();
	private static final Random mRandom = new Random();

	/**
	 * The key and secret are ignored here, while SMSSDK itself needs an app key and secret
	 * registered with Mob to work.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		mHandlers.add(handler);
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		mHandlers.remove(handler);
	}

	// 获取验证码
	public static void getVerificationCode(String country, String phone, OnSendMessageHandler listener) {
		if (listener != null && listener.onSendMessage(country, phone)) {
			return;
		}
		String code = String.valueOf(1000 + mRandom.nextInt(9000));
		synchronized (SMSSDK.class) {
			mCodes.put(phone, code);
		}
		Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
	}

	// 提交验证码
	public static void submitVerificationCode(String country, String phone, String code) {
		String last;
		synchronized (SMSSDK.class) {
			last = mCodes.get(phone);
		}
		if (last != null && last.equals(code)) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("wrong verification code for +" + country + " " + phone));
		}
	}

	// 测试用：取该手机号最近一次的验证码（代替读短信）
	public static synchronized String lastCode(String phone) {
		return mCodes.get(phone);
	}

	private static void afterEvent(int event, int result, Object data) {
		ArrayList<EventHandler> handlers;
		synchronized (SMSSDK.class) {
			handlers = new ArrayList<EventHandler>(mHandlers);
		}
		for (EventHandler handler : handlers) {
			handler.afterEvent(event, result, data);
		}
	}
}
