package com.welrizo.wes.event;

/**
 * This is a base class for WES events.  The class consists of the core
 * members common to all events.
 * 
 */
public class BaseWesEvent {
	
	/** An unambiguous code used to identify the event handler. */
	private Integer eventId = null;

	/** A user friendly name of the event. */
	private String eventName = null;

	/** A time stamp representing when the module received the message. */
	private Long received = null;

	/** The name of the server in which the message was created. */
	private String serverName = null;
	
	/** A time stamp representing when the message was generated locally. */
	private Long serverTime = null;
		

	/**
	 * @return the eventId
	 */
	public Integer getEventId() {
		// Every field is boxed and stays null until its setter is called. Callers that unbox an
		// unset value get NullPointerException.
		return eventId;
	}

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the received
	 */
	public Long getReceived() {
		return received;
	}

	/**
	 * @param received the received to set
	 */
	public void setReceived(Long received) {
		this.received = received;
	}

	/**
	 * @return the serverName
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * @param serverName the serverName to set
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * @return the serverTime
	 */
	public Long getServerTime() {
		// serverTime is stamped where the message was created and received where it arrived. The
		// two clocks belong to different hosts.
		return serverTime;
	}

	/**
	 * @param serverTime the serverTime to set
	 */
	public void setServerTime(Long serverTime) {
		this.serverTime = serverTime;
	}

	/**
	 * @return the eventName
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * @param eventName the eventName to set
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
}
