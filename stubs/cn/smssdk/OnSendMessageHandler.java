// Stand-in for the Mob SMSSDK: cn.smssdk.OnSendMessageHandler, asked before a code is sent (true = don't send).
package cn.smssdk;

public interface OnSendMessageHandler {
	boolean onSendMessage(String country, String phone);
}
