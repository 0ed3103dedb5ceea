/*
 * Turns a JMS map message that carries a rules in-folder size into a RulesInFolderSizeEvent and
 * passes it to the injected ServerDataService. processMessage takes the server name and time from
 * the message header and the size from the "IN" map field, stamps the local receive time, then
 * calls updateInFolderSize. Any exception along the way is logged as a warning and swallowed, so
 * the caller never sees a failure.
 */
package com.welrizo.wes.event.rules;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerDataService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 * Event Handler for Rules Queue notifications.
 * 
 */
public class RulesInFolderSizeEventHandler implements WesEventHandler {

	private static Logger logger = Logger.getLogger(RulesInFolderSizeEventHandler.class);
	private static final String IN_FN = "IN"; // message field name for the in-folder size
	private ServerDataService serverDataService = null;

	public RulesInFolderSizeEventHandler(ServerDataService serverDataService) {
		super();
		this.serverDataService = serverDataService;
	}

	@Override
	public Integer getEventId() {
		return WesEventType.RULES_INFOLDER_SIZE_EVENT_ID;
	}

	@Override
	public String getEventName() {
		return "Rules InFolder Size Event";
	}

	@Override
	public void processMessage(Message message) {
		try {
			WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
			// The cast throws ClassCastException for any message that is not a MapMessage, and the
			// catch below logs it.
			MapMessage mapMessage = (MapMessage) message;

			Long inFolderSize = mapMessage.getLong(IN_FN);

			RulesInFolderSizeEvent rulesInFolderSizeEvent = new RulesInFolderSizeEvent();
			rulesInFolderSizeEvent.setEventId(this.getEventId());
			rulesInFolderSizeEvent.setEventName(this.getEventName());
			// Received is this JVM's clock in epoch milliseconds at processing time, separate from
			// the sender's time taken from the header.
			rulesInFolderSizeEvent.setReceived(Calendar.getInstance()
					.getTimeInMillis());
			rulesInFolderSizeEvent.setServerName(msgHeader.getServer());
			rulesInFolderSizeEvent.setServerTime(msgHeader.getTime());
			rulesInFolderSizeEvent.setInFolderSize(inFolderSize);

			serverDataService.updateInFolderSize(rulesInFolderSizeEvent);
		} catch (Exception e) {
			logger.warn("Couldn't process the incoming message: "
					+ e.getMessage());
			logger.warn(message);
		}
	}
}
