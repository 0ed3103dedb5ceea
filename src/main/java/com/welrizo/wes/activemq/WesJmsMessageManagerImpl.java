package com.welrizo.wes.activemq;

import com.welrizo.wes.event.WesEventException;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventHandlerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 * Holds messages in arrival order in a synchronized list, so push, pop and size can be called from
 * different threads. Each call is atomic on its own.
 */
public class WesJmsMessageManagerImpl implements WesJmsMessageManager {
	// The instance of the logger that we will use for all our output
	private static Logger logger = Logger.getLogger(WesJmsMessageManagerImpl.class);
	
	//
	// The list which will hold all our incoming JMS messages
	//
	private List<Message> wesMessageList = Collections.synchronizedList(new ArrayList<Message>(500)); 

	//
	// and the factory that will be used to generate the dispatchers for them
	//
	private WesEventHandlerFactory wesEventHandlerFactory = null;
	

	/**
	 * Default constructor
	 */
	public WesJmsMessageManagerImpl() {
	}


	/**
	 * @param wesEventHandlerFactory
	 */
	public WesJmsMessageManagerImpl(WesEventHandlerFactory wesEventHandlerFactory) {
		this.wesEventHandlerFactory = wesEventHandlerFactory;
	}


	/**
	 * @return the wesEventHandlerFactory
	 */
	public WesEventHandlerFactory getWesEventHandlerFactory() {
		return wesEventHandlerFactory;
	}


	/**
	 * @param wesEventHandlerFactory the wesEventHandlerFactory to set
	 */
	public void setWesEventHandlerFactory(
			WesEventHandlerFactory wesEventHandlerFactory) {
		this.wesEventHandlerFactory = wesEventHandlerFactory;
	}


	/* (non-Javadoc)
	 * @see com.welrizo.wes.activemq.WesJmsMessageManager#pop()
	 */
	@Override
	public Message pop() {
		// Takes from the head so messages are handled in arrival order. An empty list throws
		// IndexOutOfBoundsException.
		return wesMessageList.remove(0);
	}

	
	@Override
	public void push(Message message) {
		wesMessageList.add(message);
	}


	@Override
	public int size() {
		return wesMessageList.size();
	}


	/* (non-Javadoc)
	 * @see com.welrizo.wes.activemq.WesJmsMessageManager#processMessages()
	 */
	@Override
	public void processMessages() {
		try {
			logger.info("Started processing new messages...");
			// The count is taken once, so messages pushed during this run wait for the next call
			// instead of extending it.
			int numMessages = wesMessageList.size();
			logger.info("New messages found = " + numMessages);
			
			for (int i = 0; i < numMessages; i++) {
				Message message = this.pop();
				processMessage(message);
			}
			logger.info("Finished processing new messages.");
		} catch (Exception e) {
			// An unchecked exception from processMessage ends the run. The message that was being
			// handled is not requeued, and the rest stay queued.
			logger.warn("Error whilst processing messages: " + e.getMessage());
		}
	}

	
	/** Work out the incoming message and pass onto the correct
	 * handler.
	 * 
	 * @param message	The JMS message to be processed
	 */	
	private void processMessage(Message message) {
		try {
			// JMS and event errors are logged and the message is dropped, and the loop goes on
			// with the next one.
			Integer eventId = message.getIntProperty(WesJmsMessageHeader.EVENT_ID);
			// The factory must be set. A null factory throws NullPointerException, which ends the
			// whole processMessages run.
			WesEventHandler wesEventHandler = wesEventHandlerFactory.getWesEventHandler(eventId);
			wesEventHandler.processMessage(message);
		} catch (JMSException je) {
			logger.warn("Couldn't get the Event Id from the message: " + je.getMessage());
		} catch (WesEventException wee) {
			logger.warn("Couldn't process the incoming message: " + wee.getMessage());
		}
	}
}
