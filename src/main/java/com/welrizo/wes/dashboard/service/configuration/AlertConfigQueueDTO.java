package com.welrizo.wes.dashboard.service.configuration;

import java.io.Serializable;

/**
 * One queue row of AlertConfigDTO. It defines no equals or hashCode, so list operations such as
 * removeQueue match by identity.
 */
public class AlertConfigQueueDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    
    
    /**
     * Position-based ID assigned by AlertConfigDTO, starting at 1 and not stable across rebuilds.
     */
    private int queueID;
    private String queueName;
    private boolean alertEnabled = false;

    
    // ------------------------------------------------------------- Constructors
    
    /**
     * Creates a new AlertConfigQueueDTO for the provided queue.
     * 
     * @param queueID       the queue ID
     * @param queueName     the queue name
     * @param alertEnabled  true if alerts are enabled
     */
    public AlertConfigQueueDTO(int queueID, String queueName, boolean alertEnabled) {
        this.queueID = queueID;
        this.queueName = queueName;
        this.alertEnabled = alertEnabled;
    }

    
    // -------------------------------------------------------------- Accessors
    
    public int getQueueID() {
        return queueID;
    }

    public void setQueueID(int queueID) {
        this.queueID = queueID;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public boolean isAlertEnabled() {
        return alertEnabled;
    }

    public void setAlertEnabled(boolean alertEnabled) {
        this.alertEnabled = alertEnabled;
    }
    
    
}
