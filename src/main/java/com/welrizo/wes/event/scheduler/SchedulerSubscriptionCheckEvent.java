/*
 * Carries a scheduler subscription check: the base event fields plus one Subscription each for
 * WES, AVA and VIA, set by SchedulerSubscriptionCheckEventHandler before the event reaches
 * ServerInfoService. toString is the only logic, and it joins the status values and the WES expiry
 * into one log line.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.dashboard.model.Subscription;
import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

/**
 * Scheduler Subscription Check Event.
 * 
 */
public class SchedulerSubscriptionCheckEvent extends BaseWesEvent {
	private Subscription wesSubscription = null;
	private Subscription avaSubscription = null;
	private Subscription viaSubscription = null;

	public Subscription getAvaSubscription() {
		return avaSubscription;
	}

	public void setAvaSubscription(Subscription avaSubscription) {
		this.avaSubscription = avaSubscription;
	}

	public Subscription getViaSubscription() {
		return viaSubscription;
	}

	public void setViaSubscription(Subscription viaSubscription) {
		this.viaSubscription = viaSubscription;
	}

	public Subscription getWesSubscription() {
		return wesSubscription;
	}

	public void setWesSubscription(Subscription wesSubscription) {
		this.wesSubscription = wesSubscription;
	}

	/**
	 * All three subscriptions and the WES expiry date must be non-null before this is called,
	 * since each is dereferenced; only WES has an expiry printed.
	 */
	@Override
	public String toString() {
		return "EventId "
				+ this.getEventId()
				+ " - "
				+ this.getEventName()
				+ " : ReceivedTime= "
				+ WesSimpleDateFormat.format(this.getReceived())
				+ " : Server= "
				+ this.getServerName()
				+ " : ServerTime= "
				+ WesSimpleDateFormat.format(this.getServerTime())
				+ " : WES Status= "
				+ this.getWesSubscription().getStatus()
				+ " : WES Expiry= "
				+ WesSimpleDateFormat.format(this.getWesSubscription().getExpiryDate().getTime())
				+ " : AVA Status= "
				+ this.getAvaSubscription().getStatus()
				+ " : VIA Status= "
				+ this.getViaSubscription().getStatus();
	}
}
