/*
 * Contract for a store of JMS messages that listeners push into; processMessages drains it through
 * handlers from the event handler factory.
 */
package com.welrizo.wes.activemq;

import com.welrizo.wes.event.WesEventHandlerFactory;

import javax.jms.Message;

public interface WesJmsMessageManager {

	public void push(Message message);
	
	public Message pop();
	
	public int size();
	
	public void processMessages();
	
	public WesEventHandlerFactory getWesEventHandlerFactory();
	
	public void setWesEventHandlerFactory(WesEventHandlerFactory wesEventHandlerFactory);
}
