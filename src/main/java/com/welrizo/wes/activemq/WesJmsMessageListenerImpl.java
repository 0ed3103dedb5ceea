package com.welrizo.wes.activemq;

import javax.jms.JMSException;
import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 * Only logs each message and queues it on the manager. The real handling happens later, when the
 * manager's processMessages is called.
 */
public class WesJmsMessageListenerImpl implements WesJmsMessageListener {
	private static Logger logger = Logger.getLogger(WesJmsMessageListenerImpl.class);
	
	//
	// The message manager which will handle the incoming JMS messages
	//
	private WesJmsMessageManager wesJmsMessageManager = null;
	
	
	/**
	 * Default constructor
	 */
	public WesJmsMessageListenerImpl() {
	}

	
	/**
	 * Constructor with the message manager specified to handle the incoming messages
	 * 
	 * @param messageManager	The message manager to handle the messages
	 */
	public WesJmsMessageListenerImpl(WesJmsMessageManager messageManager) {
		this.wesJmsMessageManager = messageManager;
	}

	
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
		// The stack trace goes to standard error rather than through the logger.
		jmse.printStackTrace();
	}

	
	/* (non-Javadoc)
	 * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
	 */
	@Override
	public void onMessage(Message message) {
		// Any failure is logged and kept inside onMessage; in that case the message is not queued.
		try {
			logger.debug(WesJmsMessageHeader.toString(message));
			// The manager must be set before messages arrive. With none set, this throws
			// NullPointerException, the catch below logs it, and the message is dropped.
			wesJmsMessageManager.push(message);
		} catch (Exception e) {
			logger.warn("Something bad happened! " + e.getMessage());
			if (e.getCause() != null)
				logger.warn("Cause = " + e.getCause().getMessage());
			e.printStackTrace();
		} 
	}

}
