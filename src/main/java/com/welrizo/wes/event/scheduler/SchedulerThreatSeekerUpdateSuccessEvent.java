/*
 * Carries a successful ThreatSeeker update reported by the scheduler: the base event fields plus
 * an integer component id and a version string. toString appends both, as given, after the
 * formatted receive and server times, giving one log line.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

/**
 * Scheduler ThreatSeeker Update Succeeded Event.
 * 
 */
public class SchedulerThreatSeekerUpdateSuccessEvent extends BaseWesEvent {
	private Integer component = null;
	/**
	 * The version is kept as plain text and is never parsed or compared in this class.
	 */
	private String version = null;

	public Integer getComponent() {
		return component;
	}

	public void setComponent(Integer component) {
		this.component = component;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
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
				+ " : Version= " + this.getVersion();
	}
}
