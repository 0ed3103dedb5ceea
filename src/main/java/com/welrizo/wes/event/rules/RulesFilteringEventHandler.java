/*
 * Validates a rules-filtering MapMessage and turns it into a RulesFilteringEvent for
 * ServerFilteringService.addFilteringEvent. processMessage reads the disposition, isolation flag,
 * queue name and number in that order. It rejects the message as soon as a rule fails: an unknown
 * disposition id, a missing queue item, or an empty queue on an isolated message. Every rejection
 * is an exception caught in the same method, which logs it with the message and skips the service
 * call.
 */
package com.welrizo.wes.event.rules;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.data.update.ServerFilteringService;
import com.welrizo.wes.event.WesEventException;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class RulesFilteringEventHandler implements WesEventHandler {

    private static Logger logger = Logger.getLogger(RulesFilteringEventHandler.class);

    // Property field names
    private static final String DISPOSITION_FN = "Disposition";
    private static final String ISOLATED_FN = "Isolated";
    private static final String QUEUE_FN = "Queue";
    private static final String NUMBER_FN = "Number";

    ServerFilteringService serverFilteringService = null;

    public RulesFilteringEventHandler(ServerFilteringService serverFilteringService) {
        this.serverFilteringService = serverFilteringService;
    }

    @Override
    public Integer getEventId() {
        return WesEventType.RULES_FILTERING_EVENT_ID;
    }

    @Override
    public String getEventName() {
        return "Rules Filtering Event";
    }

    @Override
    public void processMessage(Message message) {
        try {
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
            MapMessage mapMessage = (MapMessage) message;

            Integer dispositionInt = mapMessage.getInt(DISPOSITION_FN);
            // fromId returning null means the int matched no known disposition; that case becomes
            // an exception, so the service never receives a filtering event without a disposition.
            EmailDisposition disposition = EmailDisposition.fromId(dispositionInt);
            if (disposition == null) {
                throw new IllegalArgumentException("Null disposition in filtering event.");
            }
            boolean isolated = (mapMessage.getInt(ISOLATED_FN) != 0);

            String queueName = null;
            // Checking itemExists first lets a missing queue item leave queueName null instead of
            // going through getString, so the check below reports it.
            if (mapMessage.itemExists(QUEUE_FN)) {
                queueName = mapMessage.getString(QUEUE_FN);
            }
            // An empty queue name is allowed only for non-isolated messages: Isolated=0 with
            // Queue="" passes and stores "", while Isolated=1 with Queue="" is rejected, as is any
            // message where Queue is absent.
            if ((queueName == null) || (isolated && (queueName.equals("")))) {
                throw new WesEventException("An expected message field was missing: " + QUEUE_FN);
            }

            Integer number = mapMessage.getInt(NUMBER_FN);

            // Create the event
            RulesFilteringEvent rulesFilteringEvent = new RulesFilteringEvent();
            rulesFilteringEvent.setEventId(getEventId());
            rulesFilteringEvent.setEventName(getEventName());
            rulesFilteringEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            rulesFilteringEvent.setServerName(msgHeader.getServer());
            rulesFilteringEvent.setServerTime(msgHeader.getTime());
            rulesFilteringEvent.setDisposition(disposition);
            rulesFilteringEvent.setIsolated(isolated);
            rulesFilteringEvent.setQueueName(queueName);
            rulesFilteringEvent.setNumber(number);

            serverFilteringService.addFilteringEvent(rulesFilteringEvent);

        } catch (Exception e) {
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            logger.warn(message);
        }
    }

}
