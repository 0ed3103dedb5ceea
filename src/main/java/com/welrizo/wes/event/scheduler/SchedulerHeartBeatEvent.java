/*
 * Holds a scheduler heartbeat with only the base event fields; toString renders the receive time
 * and the server time through WesSimpleDateFormat for logging.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

/**
 * Scheduler Heart Beat Event.
 * 
 */
public class SchedulerHeartBeatEvent extends BaseWesEvent {
	
	@Override
	public String toString() {
		return "EventId "
				+ this.getEventId()
				+ " - "
				+ this.getEventName()
				+ " : ReceivedTime= "
				+ WesSimpleDateFormat.format(this.getReceived())
				+ " : Server= " + this.getServerName() + " : ServerTime= "
				+ WesSimpleDateFormat.format(this.getServerTime());
	}
}
