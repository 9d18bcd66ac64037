package com.ws.community.util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Registers subscribers with the default EventBus. Both base activities register, so a second
 * registration is ignored, and a subscriber without @Subscribe methods is simply not registered.
 */
public class EventBusHelper {

	private static final EventBusHelper instance = new EventBusHelper();

	public static EventBusHelper getInstance() {
		return instance;
	}

	public void register(Object subscriber) {
		EventBus bus = EventBus.getDefault();
		if (!bus.isRegistered(subscriber)) {
			try {
				bus.register(subscriber);
			} catch (EventBusException e) {
				// no @Subscribe method: nothing to deliver
			}
		}
	}

	public void unregister(Object subscriber) {
		EventBus bus = EventBus.getDefault();
		if (bus.isRegistered(subscriber)) {
			bus.unregister(subscriber);
		}
	}
}
