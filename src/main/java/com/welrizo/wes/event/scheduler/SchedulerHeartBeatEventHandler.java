/*
 * Builds a SchedulerHeartBeatEvent from a heartbeat JMS message and hands it to
 * HeartBeatService.schedulerHeartBeat. Only the header supplies data, namely the server name and
 * time, plus a locally taken receive timestamp. The body is never read, so any Message type is
 * accepted. Failures are logged as warnings together with the message itself and are not rethrown.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.HeartBeatService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 * Event Handler for Scheduler HeartBeat notifications.
 * 
 */
public class SchedulerHeartBeatEventHandler implements WesEventHandler {

	private static Logger logger = Logger.getLogger(SchedulerHeartBeatEventHandler.class);

	private HeartBeatService heartBeatService = null;
	
	/**
	 * @param heartBeatService
	 */
	public SchedulerHeartBeatEventHandler(HeartBeatService heartBeatService) {
		super();
		this.heartBeatService = heartBeatService;
	}

	@Override
	public Integer getEventId() {
		return WesEventType.SCHEDULER_HEARTBEAT_EVENT_ID;
	}

	@Override
	public String getEventName() {
		return "Scheduler Service HeartBeat";
	}

	@Override
	public void processMessage(Message message) {
		try {
			// The header is parsed first, so a header that cannot be read skips building the event
			// and goes straight to the warning log.
			WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);

			SchedulerHeartBeatEvent schedulerHeartBeatEvent = new SchedulerHeartBeatEvent();
			schedulerHeartBeatEvent.setEventId(this.getEventId());
			schedulerHeartBeatEvent.setEventName(this.getEventName());
			schedulerHeartBeatEvent.setReceived(Calendar.getInstance().getTimeInMillis());
			schedulerHeartBeatEvent.setServerName(msgHeader.getServer());
			schedulerHeartBeatEvent.setServerTime(msgHeader.getTime());
			
			heartBeatService.schedulerHeartBeat(schedulerHeartBeatEvent);

		} catch (Exception e) {
			logger.warn("Couldn't process the incoming message: " + e.getMessage());
			logger.warn(message);
		}
	}
}
