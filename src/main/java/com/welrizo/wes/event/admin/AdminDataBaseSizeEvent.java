package com.welrizo.wes.event.admin;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

/**
 * Size of the log database reported by one server.
 */
public class AdminDataBaseSizeEvent extends BaseWesEvent {
    private Long size = null;

    /**
     * @return the size
     */
    public Long getSize() {
        return size;
    }

    /**
     * @param size the size to set
     */
    public void setSize(Long size) {
        this.size = size;
    }

    public String toString() {
        String tempString = "EventId " + super.getEventId() + " " + "- " + super.getEventName() + " " + ": "
                + "ReceivedTime= " + WesSimpleDateFormat.format(super.getReceived()) + " " + ": "
                + "Server= " + super.getServerName() + " " + ": "
                + "ServerTime= " + WesSimpleDateFormat.format(super.getServerTime()) + " " + ": "
                + "Size= " + this.getSize();

        return tempString;
    }
}
