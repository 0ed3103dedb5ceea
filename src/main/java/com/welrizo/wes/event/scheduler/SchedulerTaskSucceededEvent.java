/*
 * Carries a successful scheduler task run: the base event fields plus the task type id, which
 * SchedulerTaskSucceededEventHandler sets from the message's "Task" field. toString appends that
 * id, unformatted, after the two formatted timestamps.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

/**
 * Scheduler Task Success Event.
 * 
 */
public class SchedulerTaskSucceededEvent extends BaseWesEvent {

	private Integer taskTypeID = null;

	public Integer getTaskTypeID() {
		return taskTypeID;
	}

	public void setTaskTypeID(Integer taskTypeID) {
		this.taskTypeID = taskTypeID;
	}

	@Override
	public String toString() {
		return "EventId "
				+ this.getEventId()
				+ " - "
				+ this.getEventName()
				+ " : ReceivedTime= "
				+ WesSimpleDateFormat.format(this.getReceived())
				+ " : Server= "
				+ this.getServerName()
				+ " : ServerTime= "
				+ WesSimpleDateFormat.format(this.getServerTime())
				+ " : TaskID= "
				+ this.getTaskTypeID();
	}
}
