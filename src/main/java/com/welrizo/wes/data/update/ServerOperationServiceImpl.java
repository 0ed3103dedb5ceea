/*
 * Routes scheduler and admin events to status tracking. Task failed and task succeeded events go
 * to the server status manager, with the task type looked up from the event's numeric ID.
 * ThreatSeeker update events, success or failure, go to the download status manager. Restart
 * events are only logged. Both managers come in through the constructor and are used by every
 * later call; the class keeps no other state.
 */
package com.welrizo.wes.data.update;

import com.welrizo.wes.event.admin.AdminRestartServiceEvent;
import com.welrizo.wes.event.scheduler.SchedulerTaskFailedEvent;
import com.welrizo.wes.event.scheduler.SchedulerTaskSucceededEvent;
import com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateFailedEvent;
import com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateSuccessEvent;
import com.welrizo.wes.server.download.DownloadStatusManager;
import com.welrizo.wes.server.status.SchedulerTaskType;
import com.welrizo.wes.server.status.ServerStatusManager;

import org.apache.log4j.Logger;

/**
 * This class implements the ServerOperationService interface to provide the
 * business logic for processing ServerOperation events coming into the WES
 * 
 */
public class ServerOperationServiceImpl implements ServerOperationService {
	
	// Get a logger object for this class.
	private static Logger logger = Logger.getLogger(ServerOperationServiceImpl.class);
	
	/**
	 * Set only by the constructor and used by both ThreatSeeker update handlers.
	 */
	private DownloadStatusManager downloadStatusManager = null;
	/**
	 * Set only by the constructor and used by both scheduled task handlers; a null here fails at
	 * the first such event.
	 */
	private ServerStatusManager serverStatusManager = null;
	
	/**
	 * Constructor for the ServerOperationServiceImpl
	 */
	public ServerOperationServiceImpl(DownloadStatusManager downloadStatusManager, ServerStatusManager serverStatusManager) {

		this.downloadStatusManager = downloadStatusManager;
		this.serverStatusManager = serverStatusManager;

	}
	
	
	/* (non-Javadoc)
	 * @see com.welrizo.wes.data.update.ServerOperationService#addScheduledTaskFailedEvent(com.welrizo.wes.event.scheduler.SchedulerTaskFailedEvent)
	 */
	@Override
	public void addScheduledTaskFailedEvent(SchedulerTaskFailedEvent schedulerTaskFailedEvent) {
		
    	logger.info("Received: " + schedulerTaskFailedEvent);
    	// The task type ID is used as an index into SchedulerTaskType.values(), so it must lie
    	// between 0 and the constant count minus one. For example, ID 3 with three constants
    	// throws ArrayIndexOutOfBoundsException, and reordering the enum changes which type each
    	// ID picks.
    	this.serverStatusManager.scheduledTaskFailed(schedulerTaskFailedEvent.getServerName(), SchedulerTaskType.values()[schedulerTaskFailedEvent.getTaskTypeID()], schedulerTaskFailedEvent.getNextScheduled());

	}

	/* (non-Javadoc)
	 * @see com.welrizo.wes.data.update.ServerOperationService#addScheduledTaskSucceededEvent(com.welrizo.wes.event.scheduler.SchedulerTaskSucceededEvent)
	 */
	@Override
	public void addScheduledTaskSucceededEvent(SchedulerTaskSucceededEvent schedulerTaskSucceededEvent) {
		
    	logger.info("Received: " + schedulerTaskSucceededEvent);
		// Uses the same ID-to-type mapping as the failure path, but passes no next scheduled time.
		this.serverStatusManager.scheduledTaskSucceeded(schedulerTaskSucceededEvent.getServerName(), SchedulerTaskType.values()[schedulerTaskSucceededEvent.getTaskTypeID()]);
		
	}
	/* (non-Javadoc)
	 * @see com.welrizo.wes.data.update.ServerOperationService#addServiceRestartEvent(com.welrizo.wes.event.admin.AdminRestartServiceEvent)
	 */
	@Override
	public void addServiceRestartEvent(AdminRestartServiceEvent adminRestartServiceEvent) {
    	// No status manager is told of a restart; the event only reaches the log.
    	logger.info("Received: " + adminRestartServiceEvent);
	}
	/* (non-Javadoc)
	 * @see com.welrizo.wes.data.update.ServerOperationService#addThreatSeekerUpdateFailedEvent(com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateFailedEvent)
	 */
	@Override
	public void addThreatSeekerUpdateFailedEvent(SchedulerThreatSeekerUpdateFailedEvent schedulerThreatSeekerUpdateFailedEvent) {
		
		// The status update runs before logging, so if it throws, the event is never logged.
		this.downloadStatusManager.updateServerDownloadStatus(schedulerThreatSeekerUpdateFailedEvent);
    	logger.info("Received: " + schedulerThreatSeekerUpdateFailedEvent);
	}
	/* (non-Javadoc)
	 * @see com.welrizo.wes.data.update.ServerOperationService#addThreatSeekerUpdateSuccessEvent(com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateSuccessEvent)
	 */
	@Override
	public void addThreatSeekerUpdateSuccessEvent(SchedulerThreatSeekerUpdateSuccessEvent schedulerThreatSeekerUpdateSuccessEvent) {
		// Success and failure events go to the same updateServerDownloadStatus name, one overload
		// for each event type.
		this.downloadStatusManager.updateServerDownloadStatus(schedulerThreatSeekerUpdateSuccessEvent);
    	logger.info("Received: " + schedulerThreatSeekerUpdateSuccessEvent);
	}

}
