/*
 * Heartbeat event value that adds no fields to BaseWesEvent and only renders the inherited id,
 * name, receive time, server and server time as one line, with both times formatted through
 * WesSimpleDateFormat.
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class AdminHeartBeatEvent extends BaseWesEvent {

    public String toString() {
        String tempString = "EventId " + super.getEventId() + " " + "- " + super.getEventName() + " " + ": "
                + "ReceivedTime= " + WesSimpleDateFormat.format(super.getReceived()) + " " + ": "
                + "Server= " + super.getServerName() + " " + ": "
                + "ServerTime= " + WesSimpleDateFormat.format(super.getServerTime());

        return tempString;
    }
}
