/*
 * Records a successful scheduled task run by building a SchedulerTaskSucceededEvent from a JMS map
 * message and passing it to ServerOperationService.addScheduledTaskSucceededEvent. The header
 * gives the server name and time, the "Task" field gives the task type id, and the local clock
 * gives the receive time. A missing "Task" field raises WesEventException before any event is
 * built. That exception, and any other, is caught and logged.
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
 * Event handler for tracking the execution of scheduled tasks
 *
 */
public class SchedulerTaskSucceededEventHandler implements WesEventHandler {
	
	private static Logger logger = Logger.getLogger(SchedulerTaskSucceededEventHandler.class);

	// Message field name for task type
	private static final String TASK_FN = "Task";
	
	private ServerOperationService serverOperationService = null;

	/**
	 * @param serverOperationService
	 */
	public SchedulerTaskSucceededEventHandler(ServerOperationService serverOperationService) {
		super();
		this.serverOperationService = serverOperationService;
	}

	@Override
	public Integer getEventId() {
		return WesEventType.SCHEDULER_TASK_SUCCEEDED_EVENT_ID;
	}

	@Override
	public String getEventName() {
		return "Scheduler Task Succeeded Event";
	}

	@Override
	public void processMessage(Message message) {
		try {
			WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
			MapMessage mapMessage = (MapMessage) message;

			// Extract the succeeded task
			Integer taskTypeID = null; 
			if (mapMessage.itemExists(TASK_FN)) {
				taskTypeID = mapMessage.getInt(TASK_FN);
			} else {
				throw new WesEventException("An expected message field was missing: "+ TASK_FN);
			}
			SchedulerTaskSucceededEvent schedulerTaskSucceededEvent = new SchedulerTaskSucceededEvent();
			schedulerTaskSucceededEvent.setEventId(this.getEventId());
			schedulerTaskSucceededEvent.setEventName(this.getEventName());
			schedulerTaskSucceededEvent.setReceived(Calendar.getInstance().getTimeInMillis());
			schedulerTaskSucceededEvent.setServerName(msgHeader.getServer());
			schedulerTaskSucceededEvent.setServerTime(msgHeader.getTime());
			schedulerTaskSucceededEvent.setTaskTypeID(taskTypeID);
			
			// This call is reached only once the Task field has been read into an int, so the
			// event handed over always carries a non-null task type id.
			serverOperationService.addScheduledTaskSucceededEvent(schedulerTaskSucceededEvent);
			
		} catch(Exception e) {
			// Unlike the other handlers here, this one passes the exception itself to the logger,
			// so the stack trace is written along with the text.
			logger.warn("Could not process the incoming message: " + e.getLocalizedMessage(), e);
			logger.warn("Message - " + message);
		}
	}
}
