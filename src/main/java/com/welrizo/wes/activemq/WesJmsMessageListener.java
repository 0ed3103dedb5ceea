package com.welrizo.wes.activemq;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Extends MessageListener so it can be registered with a JMS consumer, and adds an error callback
 * plus the manager that received messages are handed to.
 */
public interface WesJmsMessageListener extends MessageListener {
	/**
	 * Handle the incoming JMS message
	 * 
	 * @param message	The incoming JMS message
	 */
	public void onMessage(Message message);
	
	
	/**
	 * Handle a JMS error
	 * 
	 * @param jmse		The JMS error
	 */
	public void onException(JMSException jmse);
	
	
	/**
	 * Sets the incoming message manager that will handle the incoming messages
	 * 
	 * @param messageManager	The object which will handle the incoming messages
	 */
	public void setWesJmsMessageManager(WesJmsMessageManager messageManager);
	
	
	/**
	 * Gets the message manager that will handle the incoming messages
	 * 
	 * @return		The object which will handle the incoming messages
	 */
	public WesJmsMessageManager getWesJmsMessageManager();	
	
}
