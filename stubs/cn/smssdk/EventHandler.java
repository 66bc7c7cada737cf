// Stand-in for the Mob SMSSDK: cn.smssdk.EventHandler, subclassed to receive SMSSDK events.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
