/*
 * Holds one send count report, with the dead, pending and retrying counts a server reported on top
 * of the common event fields from BaseWesEvent. toString prints every field on one line, with both
 * timestamps formatted by WesSimpleDateFormat.
 */
package com.welrizo.wes.event.send;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class SendCountEvent extends BaseWesEvent {

	/**
	 * Each count stays null until its setter is called, and toString then prints the word null for
	 * it.
	 */
	private Long dead = null;
	private Long pending = null;
	private Long retrying = null;
	
	public Long getDead() {
		return dead;
	}
	public void setDead(Long dead) {
		this.dead = dead;
	}
	public Long getPending() {
		return pending;
	}
	public void setPending(Long pending) {
		this.pending = pending;
	}
	public Long getRetrying() {
		return retrying;
	}
	public void setRetrying(Long retrying) {
		this.retrying = retrying;
	}
	@Override
	public String toString()
	{
		return "EventId " + this.getEventId() + " - " + this.getEventName() + " : "
			+ "ReceivedTime= " + WesSimpleDateFormat.format(this.getReceived()) + " : "
			+ "Server= " + this.getServerName() + " : "
			+ "ServerTime= " + WesSimpleDateFormat.format(this.getServerTime()) + " : "
			+ "Dead= " + this.getDead() + " : "
			+ "Pending= " + this.getPending() + " : "
			+ "Retrying= " + this.getRetrying();
	}
}
