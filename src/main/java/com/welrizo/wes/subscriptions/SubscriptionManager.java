/*
 * Declares the subscription lookups, by server name and as a full list, and the update applied
 * when a scheduler subscription check event arrives.
 */
package com.welrizo.wes.subscriptions;

import com.welrizo.wes.dashboard.model.ServerSubscription;
import com.welrizo.wes.event.scheduler.SchedulerSubscriptionCheckEvent;

import java.util.List;

public interface SubscriptionManager {

	public ServerSubscription getServerSubscription(String serverName);

	public List<ServerSubscription> getServerSubscriptions();

	/**
	 * Process incoming subscription check message from the scheduler.
	 */
	public void updateServerSubscription(
			SchedulerSubscriptionCheckEvent action);


}
