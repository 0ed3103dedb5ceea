/*
 * Carries the in-folder size reported by the rules service alongside the shared BaseWesEvent
 * fields; toString gives a single log line.
 */
package com.welrizo.wes.event.rules;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class RulesInFolderSizeEvent extends BaseWesEvent {

    /**
     * Boxed and null until set, in which case toString prints "null".
     */
    private Long inFolderSize = null;

    public Long getInFolderSize() {
        return inFolderSize;
    }

    public void setInFolderSize(Long inFolderSize) {
        this.inFolderSize = inFolderSize;
    }

    @Override
    public String toString() {

        // Built into a local before returning; the field order matches the other event classes,
        // with InFolderSize last.
        String tempString = (new StringBuilder())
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
        .append("InFolderSize= ").append(getInFolderSize())
        .toString();

        return tempString;
    }

}
