/*
 * Tracks each server's service liveness and scheduled task outcomes by server name. Callers report
 * heart beats and task results, then read each server's status back.
 */
package com.welrizo.wes.server.status;

import java.util.Collection;

public interface ServerStatusManager {
    public void heartBeat(String serverName, ServiceType type, Long heartBeat);
    public void scheduledTaskFailed(String server, SchedulerTaskType type, Long nextUpdate);
    public void scheduledTaskSucceeded(String server, SchedulerTaskType type);
    public Collection<String> getServerNames();
    public ServerStatus getServerStatus(String serverName);    
}
