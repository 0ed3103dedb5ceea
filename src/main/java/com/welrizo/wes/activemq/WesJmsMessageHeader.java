package com.welrizo.wes.activemq;

import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * A helper class for managing the common header fields with each
 * WES JMS message. Enables easy access to the individual fields.
 */
public class WesJmsMessageHeader {
	
	//
	// JMS header fields
	//
	public static final String EVENT_ID = "EventId";
	/**
	 * These names must match the property names the message producer sets, since every reader here
	 * looks them up by these exact strings.
	 */
	public static final String SERVER 	= "Server";
	public static final String TIME 	= "Time";

	//
	// Individual values
	//
	private Integer eventId = null;
	private String 	server 	= null;
	private Long	time	= null;

	
	/**
	 * Default constructor
	 */
	public WesJmsMessageHeader() {
		
	}

	
	/**
	 * Constructor with the initial values set from the contents of the a WES JMS message header
	 * 
	 * @param message	The JMS message anmd its header fields to pull the values from
	 * 
	 * @throws JMSException
	 */
	public WesJmsMessageHeader(Message message) throws JMSException {
		// The primitive getters are boxed on assignment, so eventId and time are never null after
		// this constructor, unlike after the default one.
		this.eventId = message.getIntProperty(EVENT_ID);
		this.server = message.getStringProperty(SERVER);
		this.time = message.getLongProperty(TIME);
	}

	
	/**
	 * Gets the Event Id field
	 * 
	 * @return	The Event Id common header field value in the JMS message header
	 */
	public Integer getEventId( ) {
		return eventId;
	}
	
	/**
	 * Sets the Event Id field
	 * 
	 * @param eventId	The new value for Event Id common field 
	 */
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	
	/**
	 * Gets the Server field
	 * 
	 * @return	The Server common header field value in the JMS message header
	 */
	public String getServer() {
		return server;
	}
	
	/**
	 * Sets the Server field
	 * 
	 * @param server	The new value for Server common field
	 */
	public void setServer(String server) {
		this.server = server;
	}
	
	/**
	 * Gets the Time field
	 * 
	 * @return	The Time common header field value in the JMS message header
	 */
	public Long getTime() {
		return time;
	}
	
	/**
	 * Sets the Time field
	 * 
	 * @param time	The new value for Time common field
	 */
	public void setTime(Long time) {
		this.time = time;
	}
	
	
	/**
	 * Gets the Time field as a string for logging
	 * 
	 * @return	The Time common header field value in the JMS message header
	 */
	public String getTimeAsString() {
		// Time is milliseconds since the epoch, formatted by the shared WesSimpleDateFormat. Time
		// must be set first, because a null value makes format throw.
		return WesSimpleDateFormat.format(getTime());
	}

	
	/**
	 * Formats the common JMS header fields in a string format
	 */
	public String toString() {
		// Goes through getTimeAsString, so it has the same rule that time must be set.
		String hdr = "Server= " + getServer() + " EventId= " + getEventId() + " Time= " + getTimeAsString();
		return hdr;
	}
	
	
	/**
	 * A utility method to quickly generate a string to log from the JMS header
	 * 
	 * @param message	The JMS message with the common fields
	 * 
	 * @return	The string representation of the message header
	 * 
	 * @throws JMSException
	 */
	public static String toString(Message message) throws JMSException {
		// Reads the properties straight from the message so a header can be logged without
		// building an instance.
		String hdr = "Server= " + message.getStringProperty(SERVER) + " EventId= " + message.getIntProperty(EVENT_ID) + " Time= " + WesSimpleDateFormat.format(message.getLongProperty(TIME));
		return hdr;
	}
}
