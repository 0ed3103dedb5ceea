package com.welrizo.wes.data.update;

import com.welrizo.wes.event.admin.AdminRestartServiceEvent;
import com.welrizo.wes.event.scheduler.SchedulerTaskFailedEvent;
import com.welrizo.wes.event.scheduler.SchedulerTaskSucceededEvent;
import com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateFailedEvent;
import com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateSuccessEvent;

/**
 * Entry point for operational events: scheduled task results, ThreatSeeker update results and
 * service restarts. Each event is recorded as it arrives.
 */
public interface ServerOperationService {
    /**
     * Adds successful scheduled task to event manager
     * @param successEvent - scheduled task to add
     */
    void addScheduledTaskSucceededEvent(SchedulerTaskSucceededEvent successEvent);
    
    /**
     * Adds failed scheduled task to event manager
     * @param failedEvent - scheduled task to add
     */
    void addScheduledTaskFailedEvent(SchedulerTaskFailedEvent failedEvent);
    
    /**
     * Adds a successful threat seeker update event 
     * @param successEvent - successful threat seeker update event
     */
    void addThreatSeekerUpdateSuccessEvent(SchedulerThreatSeekerUpdateSuccessEvent successEvent);
    
    /**
     * Adds a failed threat seeker update event
     * @param failedEvent - failed threat seeker update event
     */
    void addThreatSeekerUpdateFailedEvent(SchedulerThreatSeekerUpdateFailedEvent failedEvent);
    
    /**
     * Adds a restart service event
     * @param restartServiceEvent - restart service event
     */
    void addServiceRestartEvent(AdminRestartServiceEvent restartServiceEvent);
}
