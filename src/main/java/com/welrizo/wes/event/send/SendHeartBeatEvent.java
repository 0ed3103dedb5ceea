/*
 * Heartbeat event that carries only the common BaseWesEvent fields, and toString prints its id,
 * name, receive time, server and server time on one line.
 */
package com.welrizo.wes.event.send;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class SendHeartBeatEvent extends BaseWesEvent {
	@Override
	public String toString()
	{
		return "EventId " + this.getEventId() + " - " + this.getEventName() + " : "
			+ "ReceivedTime= " + WesSimpleDateFormat.format(this.getReceived()) + " : "
			+ "Server= " + this.getServerName() + " : "
			+ "ServerTime= " + WesSimpleDateFormat.format(this.getServerTime());
	}
}
