/*
 * Carries a ThreatSeeker update failure reported by the scheduler: the base event fields plus an
 * integer component id and a reason text, both set by
 * SchedulerThreatSeekerUpdateFailedEventHandler. toString joins them with the formatted receive
 * and server times into one log line.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

/**
 * Scheduler ThreatSeeker Update Failed Event.
 * 
 */
public class SchedulerThreatSeekerUpdateFailedEvent extends BaseWesEvent {
	/**
	 * Integer id taken from the message's "Component" field.
	 */
	private Integer component = null;
	private String reason = null;

	public Integer getComponent() {
		return component;
	}

	public void setComponent(Integer component) {
		this.component = component;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		return "EventId "
				+ this.getEventId()
				+ " - "
				+ this.getEventName()
				+ " : ReceivedTime= "
				+ WesSimpleDateFormat.format(this.getReceived())
				+ " : Server= " + this.getServerName() + " : ServerTime= "
				+ WesSimpleDateFormat.format(this.getServerTime()) 
				+ " : Component= " + this.getComponent()
				+ " : Reason= " + this.getReason();
	}
}
