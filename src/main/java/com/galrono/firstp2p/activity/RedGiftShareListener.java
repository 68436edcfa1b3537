/*
 * Turns Umeng's share callback into a code for an EventConsumer: 1 for success, 2 for anything
 * else.
 */
package com.galrono.firstp2p.activity;

import com.galrono.firstp2p.interfaces.EventConsumer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 把分享结果交给红包页面：1 成功，2 失败
 */
class RedGiftShareListener implements SocializeListeners.SnsPostListener {
	final EventConsumer consumer;

	RedGiftShareListener(EventConsumer consumer) {
		this.consumer = consumer;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		// Only eCode 200 counts as success; every other code, including errors, gives 2.
		consumer.consume(eCode == 200 ? 1 : 2);
	}
}
