/*
 * Carries one filtering outcome from the rules service: the EmailDisposition applied, whether the
 * message was isolated, a queue name and a number, on top of the shared BaseWesEvent fields.
 * RulesFilteringEventHandler validates these values before filling the event and passing it to
 * ServerFilteringService. toString renders them for logging.
 */
package com.welrizo.wes.event.rules;

import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class RulesFilteringEvent extends BaseWesEvent {

    private EmailDisposition disposition = null;
    private Boolean isolated = null;
    /**
     * As filled by the handler, this is never null, but it may be empty when the message was not
     * isolated.
     */
    private String queueName = null;
    private Integer number = null;

    public EmailDisposition getDisposition() {
        return disposition;
    }

    public void setDisposition(EmailDisposition disposition) {
        this.disposition = disposition;
    }

    /**
     * Named wasIsolated rather than using a get or is form; it returns the boxed value, which is
     * null if never set.
     */
    public Boolean wasIsolated() {
        return isolated;
    }

    public void setIsolated(Boolean isolated) {
        this.isolated = isolated;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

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
            .append(" : ")
            .append("Disposition= ").append(getDisposition())
            .append(" : ")
            .append("Isolated= ").append(wasIsolated())
            .append(" : ")
            .append("QueueName= ").append(getQueueName())
            .append(" : ")
            .append("Number= ").append(getNumber())
            .toString();
    }
}
