package com.welrizo.wes.server.status;

import java.util.Calendar;

/**
 * Liveness of one service on one server, judged from the heart beats the server reports.
 */
public class ServiceStatus {
    
    private Long creationTime;

    /**
     * @return the localHeartBeat
     */
    public Long getLocalHeartBeat() {
        return localHeartBeat;
    }

    /**
     * @param localHeartBeat the localHeartBeat to set
     */
    public void setLocalHeartBeat(Long localHeartBeat) {
        this.localHeartBeat = localHeartBeat;
    }

    private Long localHeartBeat = null;
    
    /**
     * @return the serverHeartBeat
     */
    public Long getServerHeartBeat() {
        return serverHeartBeat;
    }

    /**
     * @param serverHeartBeat the serverHeartBeat to set
     */
    public void setServerHeartBeat(Long serverHeartBeat) {
        this.serverHeartBeat = serverHeartBeat;
    }

    private Long serverHeartBeat = null;
    
    private Long lastChecked = null;
    
    private int retryCount = 0;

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

    /**
     * @return the type
     */
    public ServiceType getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(ServiceType type) {
        this.type = type;
    }

    private ServiceType type;

    /**
     * @param type the service type
     */
    public ServiceStatus(ServiceType type) {
        this.type = type;
        // Until the first heart beat arrives, creationTime stands in for it, so a new service gets
        // timeOut of grace before it counts as down.
        creationTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * @param timeOut the allowed time since the last heart beat
     */
    public boolean checkStatus(Long timeOut) {
        Long now = Calendar.getInstance().getTimeInMillis();
        setLastChecked(now);
        // The local arrival time of the last heart beat, or creationTime when none has arrived.
        Long lastHeartBeatTime = getLocalHeartBeat() == null ? getCreationTime() : getLocalHeartBeat();
        // Compares that timestamp with the local clock. With timeOut 60000 and now
        // 1000000, the service is alive if that timestamp is 940000 or later. A null timeOut
        // throws NullPointerException on unboxing.
        boolean status = lastHeartBeatTime >= now - timeOut;
        if (status == false) {
            // retryCount counts consecutive failed checks; any passing check resets it to 0.
            retryCount++;
        } else {
            retryCount = 0;
        }
        return status;
    }

    /**
     * @param heartBeat the heart beat reported by the server
     */
    public void newHeartBeat(Long heartBeat) {
       setServerHeartBeat(heartBeat);
       // localHeartBeat records when the beat arrived here; checkStatus judges liveness from it.
       setLocalHeartBeat(Calendar.getInstance().getTimeInMillis());
        
    }

    /**
     * @return the creationTime
     */
    public Long getCreationTime() {
        return creationTime;
    }

    /**
     * @param creationTime the creationTime to set
     */
    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * @return the retryCount
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * @param retryCount the retryCount to set
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
