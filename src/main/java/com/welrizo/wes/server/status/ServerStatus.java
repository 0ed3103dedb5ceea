package com.welrizo.wes.server.status;

import com.welrizo.wes.dashboard.model.Server;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Status of one server, with one entry per service type and per task type, each created the first
 * time it is used.
 */
public class ServerStatus {

    /**
     * @param server the server this status belongs to
     */
    public ServerStatus(Server server) {
        setServer(server);
    }

    /**
     * Creates the service entry if this is the first heart beat for the type.
     */
    public void heartBeat(ServiceType type, Long heartBeat) {
        ServiceStatus status = getServiceStatus(type);
        status.newHeartBeat(heartBeat);
    }
    
    /**
     * @param type the service type
     * @param timeOut the allowed time since the last heart beat
     * @return true if the service is considered alive
     */
    public boolean checkStatus(ServiceType type, Long timeOut) {
        ServiceStatus status = getServiceStatus(type);
        return status.checkStatus(timeOut);
    }

    /**
     * @param type the task type
     * @param nextUpdate the time of the next update
     */
    public void schedulerTaskFailed(SchedulerTaskType type, Long nextUpdate) {
        SchedulerTaskStatus taskStatus = getSchedulerTaskStatus(type);
        // Counts consecutive failures, so three failures in a row give 3 until the next success.
        taskStatus.setRetries(taskStatus.getRetries()+1);
        // Only a failure sets nextUpdate; a success leaves the last value in place.
        taskStatus.setNextUpdate(nextUpdate);
    }

    /**
     * @param type the task type
     */
    public void schedulerTaskSucceeded(SchedulerTaskType type) {
        SchedulerTaskStatus taskStatus = getSchedulerTaskStatus(type);
        // A success clears the failure count and stamps lastgood with the local clock, not a time
        // sent by the server.
        taskStatus.setRetries(0);
        long now = Calendar.getInstance().getTimeInMillis();
        taskStatus.setLastgood(now);
    }

    /**
     * @param type the service type
     * @return the status for the type, created if missing
     */
    public ServiceStatus getServiceStatus(ServiceType type) {
        // Never returns null for a type; a status for a type not seen before starts from the time
        // it is created here.
        if(!serviceStatuses.containsKey(type)) {
            serviceStatuses.put(type, new ServiceStatus(type));
        }
        
        return serviceStatuses.get(type);
    }

    /**
     * @param type the task type
     * @return the status for the type, created if missing
     */
    public SchedulerTaskStatus getSchedulerTaskStatus(SchedulerTaskType type) {
        // Same create-on-demand rule as getServiceStatus, so task status for an unseen type reads
        // as ok.
        if(!taskStatuses.containsKey(type)) {
            taskStatuses.put(type, new SchedulerTaskStatus(type));
        }
        return taskStatuses.get(type);
    }

    /**
     * @return the server
     */
    public Server getServer() {
        return server;
    }

    /**
     * @param server the server to set
     */
    public void setServer(Server server) {
        this.server = server;
    }

    /**
     * @return the lastChecked
     */
    public Long getLastChecked() {
        return lastChecked;
    }

    /**
     * @param lastChecked the lastChecked to set
     */
    public void setLastChecked(Long lastChecked) {
        this.lastChecked = lastChecked;
    }

    private Server server = null;
    
    private Long lastChecked = null;
    
    private Map<ServiceType, ServiceStatus> serviceStatuses = new HashMap<ServiceType, ServiceStatus>();
    
    private Map<SchedulerTaskType, SchedulerTaskStatus> taskStatuses = new HashMap<SchedulerTaskType, SchedulerTaskStatus>();


}
