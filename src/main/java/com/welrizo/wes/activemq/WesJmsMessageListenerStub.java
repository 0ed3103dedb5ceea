/*
 * Logs each incoming JMS message instead of passing it on: the header summary at info level, then
 * every map field name and value at debug level. The message manager field is only stored and
 * returned; onMessage never hands anything to it. Connection errors and failures while reading a
 * message are logged, not rethrown.
 */
package com.welrizo.wes.activemq;

import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class WesJmsMessageListenerStub implements WesJmsMessageListener {
	private static Logger logger = Logger.getLogger(WesJmsMessageListenerStub.class);
	
	//
	// The message manager which will handle the incoming JMS messages
	//
	private WesJmsMessageManager wesJmsMessageManager = null;
	
	
	/* (non-Javadoc)
	 * @see com.welrizo.wes.activemq.WesJmsMessageListener#setWesJmsMessageManager(com.welrizo.wes.activemq.WesJmsMessageManager)
	 */
	@Override
	public void setWesJmsMessageManager(WesJmsMessageManager messageManager) {
		this.wesJmsMessageManager = messageManager;
	}
	
	
	/* (non-Javadoc)
	 * @see com.welrizo.wes.activemq.WesJmsMessageListener#getWesJmsMessageManager()
	 */
	@Override
	public WesJmsMessageManager getWesJmsMessageManager() {
		return wesJmsMessageManager;
	}

	
	/* (non-Javadoc)
	 * @see com.welrizo.wes.activemq.WesJmsMessageListener#onException(javax.jms.JMSException)
	 */
	@Override
	public void onException(JMSException jmse) {
		logger.warn("Something bad happened! " + jmse.getMessage());
		if (jmse.getCause() != null)
			logger.warn("Cause = " + jmse.getCause().getMessage());
		jmse.printStackTrace();
	}

	
	/* (non-Javadoc)
	 * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
	 */
	@Override
	public void onMessage(Message message) {
		try {
			logger.info("Received: " + WesJmsMessageHeader.toString(message));
			
			// Only map message bodies are walked; any other message type just gets a warning that
			// includes its toString.
			if (message instanceof MapMessage) {
				MapMessage mapMessage = (MapMessage)message;
				
				Enumeration<String> mapEnum = mapMessage.getMapNames();
				while (mapEnum.hasMoreElements()) {
					String name = mapEnum.nextElement();
					// getString converts each map value to a string; a value that cannot be
					// converted throws, which stops the loop through the catch below.
					logger.debug("  Field= " + name + " Value= " + mapMessage.getString(name));
				}
			} else
				logger.warn("Message wasn't a map message: " + message);
			
		} catch (Exception e) {
			// Any failure, such as a header property that cannot be read as its type, is logged
			// once and the message is dropped.
			logger.warn("Couldn't process the incoming message: " + e.getMessage());
		}
	}

}
