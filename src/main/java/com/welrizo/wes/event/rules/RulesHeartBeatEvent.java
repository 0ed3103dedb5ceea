/*
 * Heartbeat event from the rules service. Like the receive-side heartbeat, it adds no fields, so
 * it carries only the shared BaseWesEvent data, and toString prints just those values.
 */
package com.welrizo.wes.event.rules;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class RulesHeartBeatEvent extends BaseWesEvent {

    @Override
    public String toString() {

        return (new StringBuilder())
            .append("EventId ")
            .append(getEventId())
            .append(" - ")
            .append(getEventName())
            .append(" : ")
            .append("ReceivedTime= ").append(WesSimpleDateFormat.format(getReceived()))
            .append(" : ")
            .append("Server= ").append(getServerName())
            .append(" : ")
            .append("ServerTime= ").append(WesSimpleDateFormat.format(getServerTime()))

            .toString();
    }

}
