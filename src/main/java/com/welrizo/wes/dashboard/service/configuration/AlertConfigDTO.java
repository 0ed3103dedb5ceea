package com.welrizo.wes.dashboard.service.configuration;

import com.welrizo.wes.dashboard.configuration.model.AlertConfig;
import com.welrizo.wes.dashboard.model.Queue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable transfer object for the alert settings screen. The thresholds are Integer, so each
 * may be null when the source AlertConfig holds no value. Nothing here checks ranges.
 */
public class AlertConfigDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private boolean eventLogEnabled;
    private boolean emailEnabled;
    private boolean errorEmailEnabled;
    private boolean errorDashboardEnabled;
    private boolean warningEmailEnabled;
    private boolean warningDashboardEnabled;
    private boolean infoEmailEnabled;
    private boolean infoDashboardEnabled;
    
    private boolean databaseAlertEnabled;
    private Integer databaseThreshold;
    private Integer inFolderThreshold;
    private Integer pendingThreshold;
    private Integer retryingThreshold;
    private Integer queueThreshold;
    
    /**
     * Holds one entry per queue offered for alerting, not only the enabled ones. It may be null
     * after the first constructor or setQueues(null); getQueues replaces null with an empty list.
     */
    private List<AlertConfigQueueDTO> queues;
    
    
    // ------------------------------------------------------------- Constructors
    
    /**
     * Creates a new AlertConfigDTO from the provided values.
     * 
     * @param eventLogEnabled       true if event log alerts are enabled
     * @param emailEnabled          true if email alerts are enabled
     * @param errorEmailEnabled     true if email alerts are enabled for error items
     * @param errorDashboardEnabled  true if dashboard alerts are enabled for error items
     * @param warningEmailEnabled   true if email alerts are enabled for warning items
     * @param warningDashboardEnabled  true if dashboard alerts are enabled for warning items
     * @param infoEmailEnabled      true if email alerts are enabled for info items
     * @param infoDashboardEnabled  true if dashboard alerts are enabled for info items
     * @param databaseAlertEnabled  true if database alerts are enabled
     * @param databaseThreshold     the database threshold
     * @param inFolderThreshold     the in-folder threshold
     * @param pendingThreshold      the pending threshold
     * @param retryingThreshold     the retrying threshold
     * @param queueThreshold        the queue threshold
     * @param queues                the queues with their alert state
     */
    public AlertConfigDTO(boolean eventLogEnabled, boolean emailEnabled, boolean errorEmailEnabled, 
            boolean errorDashboardEnabled, boolean warningEmailEnabled, boolean warningDashboardEnabled,
            boolean infoEmailEnabled, boolean infoDashboardEnabled, 
            boolean databaseAlertEnabled, Integer databaseThreshold, Integer inFolderThreshold, 
            Integer pendingThreshold, Integer retryingThreshold, Integer queueThreshold, 
            List<AlertConfigQueueDTO> queues) {
        
        this.eventLogEnabled = eventLogEnabled;
        this.emailEnabled = emailEnabled;
        this.errorEmailEnabled = errorEmailEnabled;
        this.errorDashboardEnabled = errorDashboardEnabled;
        this.warningEmailEnabled = warningEmailEnabled;
        this.warningDashboardEnabled = warningDashboardEnabled;
        this.infoEmailEnabled = infoEmailEnabled;
        this.infoDashboardEnabled = infoDashboardEnabled;
        this.databaseAlertEnabled = databaseAlertEnabled;
        this.databaseThreshold = databaseThreshold;
        this.inFolderThreshold = inFolderThreshold;
        this.pendingThreshold = pendingThreshold;
        this.retryingThreshold = retryingThreshold;
        this.queueThreshold = queueThreshold;
        // Stores the given list as is, so later changes the caller makes to that list show through
        // this DTO.
        this.queues = queues;
    }
    
    /**
     * Creates a new AlertConfigDTO based on the provided AlertConfig.
     * Creates a list of queues based on the provided list, where each queue is
     * enabled for alerting if it exists in the AlertConfig.
     * 
     * @param alertConfig   the alert configuration
     * @param queueNames    the list of queue names
     */
    public AlertConfigDTO(AlertConfig alertConfig, List<String> queueNames) {
        eventLogEnabled = alertConfig.isEventLogEnabled();
        emailEnabled = alertConfig.isEmailEnabled();
        errorEmailEnabled = alertConfig.isErrorEmailEnabled();
        errorDashboardEnabled = alertConfig.isErrorDashboardEnabled();
        warningEmailEnabled = alertConfig.isWarningEmailEnabled();
        warningDashboardEnabled = alertConfig.isWarningDashboardEnabled();
        infoEmailEnabled = alertConfig.isInfoEmailEnabled();
        infoDashboardEnabled = alertConfig.isInfoDashboardEnabled();
        
        databaseAlertEnabled = alertConfig.isDatabaseAlertEnabled();
        databaseThreshold = alertConfig.getDatabaseThreshold();
        inFolderThreshold = alertConfig.getInFolderThreshold();
        pendingThreshold = alertConfig.getPendingThreshold();
        retryingThreshold = alertConfig.getRetryingThreshold();
        queueThreshold = alertConfig.getQueueThreshold();

        // Starts empty, so an empty queueNames gives a DTO with no queues.
        queues = new ArrayList<AlertConfigQueueDTO>(0);
        
        // IDs are 1-based positions in queueNames, e.g. ["A", "B", "C"] gives 1, 2 and 3. They are
        // renumbered on every build, so an ID identifies a row only within one DTO.
        int queueID = 1;
        for (String queueName : queueNames) {
            // A queue is enabled only if AlertConfig lists one with exactly the same name
            // (case-sensitive String.equals). Configured queues missing from queueNames are
            // dropped, and a name repeated in queueNames gets its own entry with a new ID.
            boolean alertEnabled = false;
            for (Queue queue : alertConfig.getQueues()) {
                if (queue.getQueueName().equals(queueName)) {
                    alertEnabled = true;
                    break;
                }                
            }
            queues.add(new AlertConfigQueueDTO(queueID, queueName, alertEnabled));
            queueID++;
        }
    }

    
    // --------------------------------------------------------------- Accessors
    
    public boolean isEventLogEnabled() {
        return eventLogEnabled;
    }

    public void setEventLogEnabled(boolean eventLogEnabled) {
        this.eventLogEnabled = eventLogEnabled;
    }
    
    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public boolean isErrorEmailEnabled() {
        return errorEmailEnabled;
    }

    public void setErrorEmailEnabled(boolean errorEmailEnabled) {
        this.errorEmailEnabled = errorEmailEnabled;
    }
    
    public boolean isErrorDashboardEnabled() {
        return errorDashboardEnabled;
    }

    public void setErrorDashboardEnabled(boolean errorDashboardEnabled) {
        this.errorDashboardEnabled = errorDashboardEnabled;
    }

    public boolean isWarningEmailEnabled() {
        return warningEmailEnabled;
    }

    public void setWarningEmailEnabled(boolean warningEmailEnabled) {
        this.warningEmailEnabled = warningEmailEnabled;
    }

    public boolean isWarningDashboardEnabled() {
        return warningDashboardEnabled;
    }

    public void setWarningDashboardEnabled(boolean warningDashboardEnabled) {
        this.warningDashboardEnabled = warningDashboardEnabled;
    }

    public boolean isInfoEmailEnabled() {
        return infoEmailEnabled;
    }

    public void setInfoEmailEnabled(boolean infoEmailEnabled) {
        this.infoEmailEnabled = infoEmailEnabled;
    }

    public boolean isInfoDashboardEnabled() {
        return infoDashboardEnabled;
    }

    public void setInfoDashboardEnabled(boolean infoDashboardEnabled) {
        this.infoDashboardEnabled = infoDashboardEnabled;
    }

    public boolean isDatabaseAlertEnabled() {
        return databaseAlertEnabled;
    }

    public void setDatabaseAlertEnabled(boolean databaseAlertEnabled) {
        this.databaseAlertEnabled = databaseAlertEnabled;
    }

    public Integer getDatabaseThreshold() {
        return databaseThreshold;
    }

    public void setDatabaseThreshold(Integer databaseThreshold) {
        this.databaseThreshold = databaseThreshold;
    }

    public Integer getInFolderThreshold() {
        return inFolderThreshold;
    }

    public void setInFolderThreshold(Integer inFolderThreshold) {
        this.inFolderThreshold = inFolderThreshold;
    }

    public Integer getPendingThreshold() {
        return pendingThreshold;
    }

    public void setPendingThreshold(Integer pendingThreshold) {
        this.pendingThreshold = pendingThreshold;
    }

    public Integer getRetryingThreshold() {
        return retryingThreshold;
    }

    public void setRetryingThreshold(Integer retryingThreshold) {
        this.retryingThreshold = retryingThreshold;
    }

    public Integer getQueueThreshold() {
        return queueThreshold;
    }

    public void setQueueThreshold(Integer queueThreshold) {
        this.queueThreshold = queueThreshold;
    }

    /**
     * Creates the list on first use so that addQueue, removeQueue and the lookups below never see
     * null.
     */
    public List<AlertConfigQueueDTO> getQueues() {
        if (queues == null) {
            queues = new ArrayList<AlertConfigQueueDTO>(0);
        }
        return queues;
    }

    public void setQueues(List<AlertConfigQueueDTO> queues) {
        this.queues = queues;
    }
    
    public void addQueue(AlertConfigQueueDTO queue) {
        getQueues().add(queue);
    }
    
    /**
     * AlertConfigQueueDTO does not override equals, so only the same instance is removed, not
     * another entry with equal fields.
     */
    public boolean removeQueue(AlertConfigQueueDTO queue) {
        return getQueues().remove(queue);
    }
    
    /**
     * Uses the first entry with a matching name. An unknown name yields false rather than an
     * error.
     */
    public boolean isQueueAlertEnabled(String queueName) {
        boolean enabled = false; 
        for (AlertConfigQueueDTO queue : getQueues()) {
            if (queue.getQueueName().equals(queueName)) {
                enabled = queue.isAlertEnabled();
                break;                    
            }
        }
        return enabled;
    }
    
    /**
     * Builds a new list in queue order on each call; changing it does not affect this DTO.
     */
    public List<String> getEnabledQueueNames() {
        List<String> queueNames = new ArrayList<String>(0);
        for (AlertConfigQueueDTO queue : getQueues()) {
            if (queue.isAlertEnabled()) {
                queueNames.add(queue.getQueueName());
            }
        }
        return queueNames;
    }
    
}
