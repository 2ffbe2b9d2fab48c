package com.velberex.namexpress.events;

/**
 * EventBus 事件: 网络请求开始 / 结束 (BaseOKHttpRequest 发出)
 */
public enum RequestEvent {
	LOADING_START,
	LOADING_END
}
