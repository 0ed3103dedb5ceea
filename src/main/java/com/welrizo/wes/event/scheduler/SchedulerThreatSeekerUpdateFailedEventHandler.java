/*
 * Turns a ThreatSeeker update failure JMS map message into a
 * SchedulerThreatSeekerUpdateFailedEvent for
 * ServerOperationService.addThreatSeekerUpdateFailedEvent. It reads the component id and the
 * reason from the map body and the server name and time from the header, then stamps the local
 * receive time. Any exception is logged as a warning together with the message and is not
 * rethrown, so a bad message yields no event.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerOperationService;
import com.welrizo.wes.event.WesEventException;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 * Event handler for ThreatSeeker Update Failed Event
 * 
 */
public class SchedulerThreatSeekerUpdateFailedEventHandler implements WesEventHandler {

	private static Logger logger = Logger.getLogger(SchedulerThreatSeekerUpdateFailedEventHandler.class);

	// Message field name for Component Id that had issues updating
	private static final String COMPONENT_FN = "Component";

	// Message field name for reason
	private static final String REASON_FN = "Reason";

	private ServerOperationService serverOperationService = null;

	/**
	 * @param serverOperationService
	 */
	public SchedulerThreatSeekerUpdateFailedEventHandler(ServerOperationService serverOperationService) {
		super();
		this.serverOperationService = serverOperationService;
	}

	@Override
	public Integer getEventId() {
		return WesEventType.SCHEDULER_THREATSEEKER_UPDATE_FAILED_EVENT_ID;
	}

	@Override
	public String getEventName() {
		return "Scheduler ThreatSeeker Update Failed Event";
	}

	@Override
	public void processMessage(Message message) {
		try {
			WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
			// A message that is not a MapMessage fails this cast with ClassCastException and is
			// only logged.
			MapMessage mapMessage = (MapMessage) message;

			// Extract the component that had the issue
			Integer component = mapMessage.getInt(COMPONENT_FN);
					
			// Extract the failure reason
			String reason = null;
			// Only the reason is checked with itemExists; the component read above has no such
			// check, so its failures come from the JMS read itself rather than a WesEventException
			// that names the field.
			if (mapMessage.itemExists(REASON_FN)) {
				reason = mapMessage.getString(REASON_FN);
			} else {
				throw new WesEventException("An expected message field was missing: "+ REASON_FN);
			}

			SchedulerThreatSeekerUpdateFailedEvent schedulerThreatSeekerUpdateFailedEvent = new SchedulerThreatSeekerUpdateFailedEvent();
			schedulerThreatSeekerUpdateFailedEvent.setEventId(this.getEventId());
			schedulerThreatSeekerUpdateFailedEvent.setEventName(this.getEventName());
			schedulerThreatSeekerUpdateFailedEvent.setReceived(Calendar.getInstance().getTimeInMillis());
			schedulerThreatSeekerUpdateFailedEvent.setServerName(msgHeader.getServer());
			schedulerThreatSeekerUpdateFailedEvent.setServerTime(msgHeader.getTime());
			schedulerThreatSeekerUpdateFailedEvent.setComponent(component);
			schedulerThreatSeekerUpdateFailedEvent.setReason(reason);

			// This call is reached only after both field reads have succeeded and the header has
			// been parsed.
			serverOperationService.addThreatSeekerUpdateFailedEvent(schedulerThreatSeekerUpdateFailedEvent);

		} catch (Exception e) {
			logger.warn("Couldn't process the incoming message: " + e.getMessage());
			logger.warn(message);
		}
	}
}
