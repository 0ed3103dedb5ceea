/*
 * Turns a scheduler's ThreatSeeker update success JMS message into a
 * SchedulerThreatSeekerUpdateSuccessEvent and hands it to ServerOperationService. processMessage
 * reads the sending server and its time from the JMS header, reads the Component and Version
 * fields from the map body, stamps the local receive time and stores the event. Any exception
 * while parsing or storing is logged as a warning together with the message and is not rethrown,
 * so one bad message does not stop the caller.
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

public class SchedulerThreatSeekerUpdateSuccessEventHandler implements WesEventHandler
{
	private static Logger logger = Logger.getLogger(SchedulerThreatSeekerUpdateSuccessEventHandler.class);
	
	private final static String COMPONENT_FN= "Component";
	private final static String VERSION_FN = "Version";
	
	private ServerOperationService serverOperationService = null;
	
	public SchedulerThreatSeekerUpdateSuccessEventHandler(ServerOperationService serverOperationService)
	{
		this.serverOperationService = serverOperationService;
	}

	@Override
	public Integer getEventId() {
		return WesEventType.SCHEDULER_THREATSEEKER_UPDATE_SUCCESS_EVENT_ID;
	}

	@Override
	public String getEventName() 
	{
		return "Scheduler ThreatSeeker Update Success Event";
	}

	@Override
	public void processMessage(final Message message) 
	{
		try 
		{
			WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
			
			// The cast throws ClassCastException for a message that is not a MapMessage, and the
			// catch below turns that into a warning.
			MapMessage mapMessage = (MapMessage)message;
			Integer component = mapMessage.getInt(COMPONENT_FN);
			String version = null;
			// Version is checked explicitly because getString returns null for an absent field
			// instead of failing, and throwing here keeps an event without a version from reaching
			// the service.
			if(mapMessage.itemExists(VERSION_FN))
			{
				version = mapMessage.getString(VERSION_FN);
			}
			else
			{
				throw new WesEventException("An expected message field was missing: " + VERSION_FN);
			}
			
			SchedulerThreatSeekerUpdateSuccessEvent schedulerThreatSeekerUpdateSuccessEvent = new SchedulerThreatSeekerUpdateSuccessEvent();
			schedulerThreatSeekerUpdateSuccessEvent.setEventId(getEventId());
			schedulerThreatSeekerUpdateSuccessEvent.setEventName(getEventName());
			// Received is this process's clock in epoch milliseconds, kept apart from ServerTime,
			// which comes from the sender's header.
			schedulerThreatSeekerUpdateSuccessEvent.setReceived(Calendar.getInstance().getTimeInMillis());
			schedulerThreatSeekerUpdateSuccessEvent.setServerName(msgHeader.getServer());
			schedulerThreatSeekerUpdateSuccessEvent.setServerTime(msgHeader.getTime());
			schedulerThreatSeekerUpdateSuccessEvent.setComponent(component);
			schedulerThreatSeekerUpdateSuccessEvent.setVersion(version);
			
			serverOperationService.addThreatSeekerUpdateSuccessEvent(schedulerThreatSeekerUpdateSuccessEvent);
			
			return;
		} 
		catch (Exception e) 
		{
			// Only the exception text is logged, with no stack trace, and the second warning logs
			// the message object through its toString.
			logger.warn("Couldn't process the incoming message: " + e.getMessage());
			logger.warn(message);
		}
	}
}
