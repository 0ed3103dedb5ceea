/*
 * Holds one parsed connection-configuration report: the shared BaseWesEvent fields plus a single
 * reputation flag. ReceiveConnectionConfigEventHandler fills it, and toString renders it as one
 * log line.
 */
package com.welrizo.wes.event.receive;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class ReceiveConnectionConfigEvent extends BaseWesEvent {

    /**
     * Boxed, so an unset flag stays null, and toString then prints "null" rather than false.
     */
    private Boolean reputationEnabled = null;

    public Boolean isReputationEnabled() {
        return reputationEnabled;
    }

    public void setReputationEnabled(Boolean reputationEnabled) {
        this.reputationEnabled = reputationEnabled;
    }

    @Override
    public String toString() {

        // Base fields come first and the reputation flag last, each separated by " : ".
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
            .append(" : ")
            .append("ReputationEnabled= ").append(isReputationEnabled())
            .toString();
    }
}
