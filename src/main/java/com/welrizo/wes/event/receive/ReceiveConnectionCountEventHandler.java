/*
 * Converts a JMS MapMessage holding connection counts into a ReceiveConnectionCountEvent and
 * passes it to ServerDataService.updateConnectionCount. Apart from the service reference injected
 * at construction, the handler keeps no state, so each processMessage call stands alone. Each call
 * reads the header, reads three long fields, builds the event and hands it on. Errors are caught
 * and logged, and the message is then discarded.
 */
package com.welrizo.wes.event.receive;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerDataService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class ReceiveConnectionCountEventHandler implements WesEventHandler {

    private static Logger logger = Logger.getLogger(ReceiveConnectionCountEventHandler.class);

    // Property field names
    private static final String PERIOD_FN = "Period";
    private static final String DENIED_FN = "Denied";
    private static final String ACCEPTED_FN = "Accepted";

    /**
     * Supplied by the constructor; the handler never replaces it.
     */
    private ServerDataService serverDataService = null;

    public ReceiveConnectionCountEventHandler(ServerDataService serverDataService) {
        this.serverDataService = serverDataService;
    }

    @Override
    public Integer getEventId() {
        return WesEventType.RECEIVE_CONNECTION_COUNT_EVENT_ID;
    }

    @Override
    public String getEventName() {
        return "Receive Connection Count Event";
    }

    @Override
    public void processMessage(Message message) {
        try {
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
            MapMessage mapMessage = (MapMessage) message;

            // getLong returns a primitive that is boxed here, so these values are never null; a
            // field that is absent or cannot convert to long throws instead, and the catch below
            // logs it.
            Long period = mapMessage.getLong(PERIOD_FN);
            Long denied = mapMessage.getLong(DENIED_FN);
            Long accepted = mapMessage.getLong(ACCEPTED_FN);

            // Create the event
            ReceiveConnectionCountEvent receiveConnectionCountEvent = new ReceiveConnectionCountEvent();
            receiveConnectionCountEvent.setEventId(getEventId());
            receiveConnectionCountEvent.setEventName(getEventName());
            // Receive time comes from this process's clock in epoch milliseconds, while server
            // time comes from the sender's header, so the two can differ.
            receiveConnectionCountEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            receiveConnectionCountEvent.setServerName(msgHeader.getServer());
            receiveConnectionCountEvent.setServerTime(msgHeader.getTime());
            receiveConnectionCountEvent.setPeriod(period);
            receiveConnectionCountEvent.setDenied(denied);
            receiveConnectionCountEvent.setAccepted(accepted);

            serverDataService.updateConnectionCount(receiveConnectionCountEvent);

        } catch (Exception e) {
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            logger.warn(message);
        }
    }

}
