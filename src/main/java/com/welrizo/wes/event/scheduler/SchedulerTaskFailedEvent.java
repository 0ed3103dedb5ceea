/*
 * Carries a scheduler task failure: the base event fields plus the failed task type id, a reason
 * text and the next scheduled run in epoch milliseconds. SchedulerTaskFailedEventHandler fills
 * these in before passing the event to ServerOperationService, and toString formats them into a
 * single log line.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

/**
 * Scheduler Task Failure Event.
 * 
 */
public class SchedulerTaskFailedEvent extends BaseWesEvent {
	private String reason = null;
	private Integer taskTypeID = null;
	/**
	 * Epoch milliseconds, as produced by the handler from its parsed "Next Scheduled" field;
	 * toString formats the value with WesSimpleDateFormat.
	 */
	private Long nextScheduled = null;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Integer getTaskTypeID() {
		return taskTypeID;
	}

	public void setTaskTypeID(Integer taskTypeID) {
		this.taskTypeID = taskTypeID;
	}

	public Long getNextScheduled() {
		return nextScheduled;
	}

	public void setNextScheduled(Long nextScheduled) {
		this.nextScheduled = nextScheduled;
	}

	@Override
	public String toString() {
		return "EventId "
				+ this.getEventId()
				+ " - "
				+ this.getEventName()
				+ " : ReceivedTime= "
				+ WesSimpleDateFormat.format(this.getReceived())
				+ " : Server= " + this.getServerName() + " : ServerTime= "
				+ WesSimpleDateFormat.format(this.getServerTime()) + " : Reason= "
				+ this.getReason() 
				+ " : TaskID= " + this.getTaskTypeID()
				+ " : Next Scheduled= " + WesSimpleDateFormat.format(this.getNextScheduled());
	}
}
