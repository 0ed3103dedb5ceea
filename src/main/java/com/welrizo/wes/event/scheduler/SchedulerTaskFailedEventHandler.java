/*
 * Turns a task-failure JMS map message into a SchedulerTaskFailedEvent and passes it to
 * ServerOperationService.addScheduledTaskFailedEvent. processMessage requires three fields, in
 * order: task type, failure reason and next scheduled time. It throws WesEventException naming the
 * first one that is absent. The next scheduled text is parsed with a fixed pattern into epoch
 * milliseconds. Every exception, whether from a missing field, a parse failure or the service
 * call, is caught and logged as a warning with the message, so no event is built for a message
 * that fails a check.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerOperationService;
import com.welrizo.wes.event.WesEventException;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 * Event Handler for Scheduler Task Failed notifications.
 * 
 */
public class SchedulerTaskFailedEventHandler implements WesEventHandler {

	private static Logger logger = Logger.getLogger(SchedulerTaskFailedEventHandler.class);

	/**
	 * The pattern for the "Next Scheduled" field is a four-digit year followed by two digits each
	 * for month, day, 24-hour hour, minute and second, fourteen digits in all, read in the JVM's
	 * default time zone. One instance is kept per handler and reused by every call.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	
	// Message field name for task type
	private static final String TASK_FN = "Task";

	// Message field name for reason
	private static final String REASON_FN = "Failure Reason";

	// Message field name for next scheduled task
	private static final String NEXT_FN = "Next Scheduled";

	private ServerOperationService serverOperationService = null;

	/**
	 * @param serverOperationService
	 */
	public SchedulerTaskFailedEventHandler(ServerOperationService serverOperationService) {
		super();
		this.serverOperationService = serverOperationService;
	}

	@Override
	public Integer getEventId() {
		return WesEventType.SCHEDULER_TASK_FAILED_EVENT_ID;
	}

	@Override
	public String getEventName() {
		return "Scheduler Task Failed Event";
	}

	@Override
	public void processMessage(Message message) {
		try {
			WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
			MapMessage mapMessage = (MapMessage) message;

			// Extract the failed task
			Integer taskTypeID = null; 
			// Checking itemExists before the read turns a missing field into a WesEventException
			// whose text names that field.
			if (mapMessage.itemExists(TASK_FN)) {
				taskTypeID = mapMessage.getInt(TASK_FN);
			} else {
				throw new WesEventException("An expected message field was missing: "+ TASK_FN);
			}
			// Extract the failure reason
			String reason = null;
			if (mapMessage.itemExists(REASON_FN)) {
				reason = mapMessage.getString(REASON_FN);
			} else {
				throw new WesEventException("An expected message field was missing: "+ REASON_FN);
			}
			
			// Extract the next scheduled task
			Calendar nextScheduledCal = null;
			if (mapMessage.itemExists(NEXT_FN)) {
				String nextScheduledString = mapMessage.getString(NEXT_FN);
				nextScheduledCal = Calendar.getInstance();
				// parse throws ParseException when the text does not match the pattern; the
				// Calendar only wraps the parsed Date, so its millisecond value equals that Date's
				// time.
				nextScheduledCal.setTime(sdf.parse(nextScheduledString));
			} else {
				throw new WesEventException("An expected message field was missing: "+ NEXT_FN);
			}

			SchedulerTaskFailedEvent schedulerTaskFailedEvent = new SchedulerTaskFailedEvent();
			schedulerTaskFailedEvent.setEventId(this.getEventId());
			schedulerTaskFailedEvent.setEventName(this.getEventName());
			schedulerTaskFailedEvent.setReceived(Calendar.getInstance().getTimeInMillis());
			schedulerTaskFailedEvent.setServerName(msgHeader.getServer());
			schedulerTaskFailedEvent.setServerTime(msgHeader.getTime());
			schedulerTaskFailedEvent.setTaskTypeID(taskTypeID);
			schedulerTaskFailedEvent.setReason(reason);
			schedulerTaskFailedEvent.setNextScheduled(nextScheduledCal.getTimeInMillis());

			serverOperationService.addScheduledTaskFailedEvent(schedulerTaskFailedEvent);

		} catch (Exception e) {
			logger.warn("Couldn't process the incoming message: " + e.getMessage());
			logger.warn(message);
		}
	}
}
