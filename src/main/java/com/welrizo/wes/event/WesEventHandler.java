package com.welrizo.wes.event;

import javax.jms.Message;

/**
 * This is the base interface for all WesEventHandlers. WesEventHandlers are
 * used to process JMS messages when they show up at the queue.
 * 
 */
public interface WesEventHandler {

	/** See the WesEventType class for the list of acceptable values */
	public Integer getEventId();

	/** Used when writing to the log file or console. */
	public String getEventName();

	/** Handles the extraction of data from the message. */
	public void processMessage(Message message);

}
