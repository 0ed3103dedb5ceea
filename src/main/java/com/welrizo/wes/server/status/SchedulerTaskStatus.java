package com.welrizo.wes.server.status;

import java.util.Calendar;

/**
 * Tracks one scheduler task type on one server: how many times in a row it has failed and when it
 * last succeeded.
 */
public class SchedulerTaskStatus {

    /**
     * @param type the task type
     */
    public SchedulerTaskStatus(SchedulerTaskType type) {
        this.type = type;
        // Starting lastgood at creation time keeps a new task from looking as if it last succeeded
        // at time 0.
        lastgood = Calendar.getInstance().getTimeInMillis();
    }

    public boolean isOk() {
        // True only when no failure has been reported since the last success, because a success
        // resets retries to 0.
        return retries == 0;
    }
    /**
     * @return the type
     */
    public SchedulerTaskType getType() {
        return type;
    }

    /**
     * @return the lastgood
     */
    public Long getLastgood() {
        return lastgood;
    }

    /**
     * @param lastgood the lastgood to set
     */
    public void setLastgood(Long lastgood) {
        this.lastgood = lastgood;
    }

    /**
     * @return the retries
     */
    public Integer getRetries() {
        return retries;
    }

    /**
     * @param retries the retries to set
     */
    public void setRetries(Integer retries) {
        this.retries = retries;
    }

    /**
     * @return the nextUpdate
     */
    public Long getNextUpdate() {
        return nextUpdate;
    }

    /**
     * @param nextUpdate the nextUpdate to set
     */
    public void setNextUpdate(Long nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    private Long lastgood = new Long(0);

    private Integer retries = 0;

    private Long nextUpdate = new Long(0);

    private SchedulerTaskType type = null;

}
