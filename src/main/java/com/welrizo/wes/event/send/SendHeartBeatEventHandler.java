/*
 * Turns a send service heartbeat JMS message into a SendHeartBeatEvent and passes it to
 * HeartBeatService.sendHeartBeat. Only the message header is read and the body is ignored, so the
 * message is never cast to a specific type. Exceptions are logged as warnings along with the
 * message and are not rethrown.
 */
package com.welrizo.wes.event.send;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.HeartBeatService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.Message;

import org.apache.log4j.Logger;

public class SendHeartBeatEventHandler implements WesEventHandler {

	private static Logger logger = Logger.getLogger(SendHeartBeatEventHandler.class);

	private HeartBeatService heartBeatService = null;
	
	public SendHeartBeatEventHandler(HeartBeatService heartBeatService) {
		this.heartBeatService = heartBeatService;
	}
	@Override
	public Integer getEventId() {		
		return WesEventType.SEND_HEARTBEAT_EVENT_ID;
	}

	@Override
	public String getEventName() {
		return "Send Service HeartBeat";
	}

	@Override
	public void processMessage(Message message) {
		
		try {
			// The header wrapper supplies both the server name and the sender's timestamp, and if
			// building it throws, no heartbeat is recorded for this message.
			WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
						
			SendHeartBeatEvent sendHeartBeatEvent = new SendHeartBeatEvent();
			sendHeartBeatEvent.setEventId(getEventId());
			sendHeartBeatEvent.setEventName(getEventName());
			sendHeartBeatEvent.setReceived(Calendar.getInstance().getTimeInMillis());
			sendHeartBeatEvent.setServerName(msgHeader.getServer());
			sendHeartBeatEvent.setServerTime(msgHeader.getTime());
			
			heartBeatService.sendHeartBeat(sendHeartBeatEvent);
			return;
			
		} catch (Exception e) {			
			logger.warn("Couldn't process the incoming message: " + e.getMessage());
			logger.warn(message);
		}
	}
}
