/*
 * Event value for a service restart report: on top of the common BaseWesEvent fields it holds an
 * Integer service and a free-text reason, and toString adds both after the server time, printing
 * "null" for an unset service or reason.
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class AdminRestartServiceEvent extends BaseWesEvent {
    /**
     * Both stay null until set; AdminRestartServiceEventHandler sets them only after reading both
     * from the message.
     */
    private Integer service = null;
    private String reason = null;

    /**
     * @return the service
     */
    public Integer getService() {
        return service;
    }
    /**
     * @param service the service to set
     */
    public void setService(Integer service) {
        this.service = service;
    }
    /**
     * @return the reason
     */
    public String getReason() {
        return reason;
    }
    /**
     * @param reason the reason to set
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String toString() {
        String tempString = "EventId " + super.getEventId() + " " + "- " + super.getEventName() + " " + ": "
                + "ReceivedTime= " + WesSimpleDateFormat.format(super.getReceived()) + " " + ": "
                + "Server= " + super.getServerName() + " " + ": "
                + "ServerTime= " + WesSimpleDateFormat.format(super.getServerTime()) + " " + ": "
                + "Service= " + this.getService() + " " + ": "
                + "Reason= " + this.getReason();

        return tempString;
    }
}
