/*
 * Carries one connection-count report: accepted and denied counts over a reporting period, on top
 * of the shared BaseWesEvent fields. ReceiveConnectionCountEventHandler fills it and passes it to
 * the server data service, and toString gives a single line for logging.
 */
package com.welrizo.wes.event.receive;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class ReceiveConnectionCountEvent extends BaseWesEvent {

    /**
     * All three values are boxed and start as null, so a field the handler never set shows as
     * "null" in toString.
     */
    private Long accepted = null;
    private Long denied = null;
    private Long period = null;

    public Long getAccepted() {
        return accepted;
    }

    public void setAccepted(Long accepted) {
        this.accepted = accepted;
    }

    public Long getDenied() {
        return denied;
    }

    public void setDenied(Long denied) {
        this.denied = denied;
    }

    public Long getPeriod() {
        return period;
    }

    public void setPeriod(Long period) {
        this.period = period;
    }

    @Override
    public String toString() {

        // Base fields come first, then Accepted, Denied and Period, each separated by " : ".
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
            .append("Accepted= ").append(getAccepted())
            .append(" : ")
            .append("Denied= ").append(getDenied())
            .append(" : ")
            .append("Period= ").append(getPeriod())
            .toString();
    }

}
