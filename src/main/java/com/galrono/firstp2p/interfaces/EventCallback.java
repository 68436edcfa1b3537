/*
 * Follow-up logic run when an event arrives, given its id and optional arguments.
 */
package com.galrono.firstp2p.interfaces;

public interface EventCallback {
	/** 事件到达后的后续逻辑 */
	void onEvent(int eventId, Object... params);
}
