package com.galrono.firstp2p.interfaces;

/**
 * Implementations see every eventId passed along, so unknown ids should return false.
 */
public interface EventConsumer {
	/**
	 * 事件处理方法，根据事件ID，来判断处理的逻辑
	 * @param eventId 事件ID
	 * @param params 其他参数
	 * @return 返回true时，代表事件被消费掉，不会再传递到下一个；如果返回fasle,事件会传递到下一个消费者
	 */
	boolean consume(int eventId, Object... params);
}
