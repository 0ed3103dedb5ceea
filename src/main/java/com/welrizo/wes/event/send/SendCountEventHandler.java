/*
 * Converts a send count JMS map message into a SendCountEvent and passes it to
 * ServerDataService.updateSendCount. The header gives the sending server and its time, the map
 * body gives the Pending, Retrying and Dead counts, and the receive time is taken locally.
 * Exceptions are logged as warnings and dropped, so a bad message is not rethrown to the caller.
 */
package com.welrizo.wes.event.send;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerDataService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class SendCountEventHandler implements WesEventHandler {

	private static Logger logger = Logger.getLogger(SendCountEventHandler.class);
	
	private final static String PENDING_FN= "Pending";
	private final static String RETRYING_FN = "Retrying";
	private final static String DEAD_FN = "Dead";

	private ServerDataService serverDataService = null;
	
	public SendCountEventHandler(ServerDataService serverDataService) {		
		this.serverDataService = serverDataService;
	}
	@Override
	public Integer getEventId() {
		return WesEventType.SEND_COUNT_EVENT_ID;
	}

	@Override
	public String getEventName() {
		return "Send Count Event";

	}

	@Override
	public void processMessage(Message message) {
		try {
			WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
			
			MapMessage mapMessage = (MapMessage)message;
			// Unlike the scheduler handler, no field is checked with itemExists here, so each
			// getLong relies on the JMS provider's conversion, and any exception it raises lands
			// in the catch below.
			Long pending = mapMessage.getLong(PENDING_FN);
			Long retrying = mapMessage.getLong(RETRYING_FN);
			Long dead = mapMessage.getLong(DEAD_FN);
			
			SendCountEvent sendCountEvent = new SendCountEvent();
			sendCountEvent.setEventId(getEventId());
			sendCountEvent.setEventName(getEventName());
			sendCountEvent.setReceived(Calendar.getInstance().getTimeInMillis());
			sendCountEvent.setServerName(msgHeader.getServer());
			sendCountEvent.setServerTime(msgHeader.getTime());
			sendCountEvent.setDead(dead);
			sendCountEvent.setPending(pending);
			sendCountEvent.setRetrying(retrying);
			
			// The service is only called once every field has been set, so an exception on any
			// earlier line means nothing is stored for this message.
			serverDataService.updateSendCount(sendCountEvent);			
			return;			
		} catch (Exception e) {
			logger.warn("Couldn't process the incoming message: " + e.getMessage());
			logger.warn(message);
		}
	}
}
