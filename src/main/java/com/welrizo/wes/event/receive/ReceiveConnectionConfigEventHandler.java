/*
 * Turns an incoming JMS MapMessage carrying a connection-configuration report into a
 * ReceiveConnectionConfigEvent and hands it to the ServerConfigurationService given at
 * construction. processMessage reads the sender and send time from the message header and the
 * reputation flag from the map body, stamps the local receive time, then calls
 * updateConnectionConfig once for that message. Any failure along the way is logged and the
 * message is dropped rather than rethrown.
 */
package com.welrizo.wes.event.receive;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerConfigurationService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class ReceiveConnectionConfigEventHandler implements WesEventHandler {

    private static Logger logger = Logger.getLogger(ReceiveConnectionConfigEventHandler.class);

    // Property field names
    private static final String REPUTATION_FN = "Reputation";

    ServerConfigurationService serverConfigurationService = null;

    public ReceiveConnectionConfigEventHandler(ServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Override
    public Integer getEventId() {
        return WesEventType.RECEIVE_CONFIGURATION_EVENT_ID;
    }

    @Override
    public String getEventName() {
        return "Receive Configuration Event";
    }

    @Override
    public void processMessage(Message message) {
        try {
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
            MapMessage mapMessage = (MapMessage) message;

            // The field is sent as an int, and any nonzero value counts as enabled, so 1 or 2 both
            // give true and only 0 gives false; a missing or non-integer field makes getInt throw.
            boolean reputationEnabled = (mapMessage.getInt(REPUTATION_FN) != 0);

            // Create the event
            ReceiveConnectionConfigEvent receiveConnectionConfigEvent = new ReceiveConnectionConfigEvent();
            receiveConnectionConfigEvent.setEventId(getEventId());
            receiveConnectionConfigEvent.setEventName(getEventName());
            receiveConnectionConfigEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            receiveConnectionConfigEvent.setServerName(msgHeader.getServer());
            receiveConnectionConfigEvent.setServerTime(msgHeader.getTime());
            receiveConnectionConfigEvent.setReputationEnabled(reputationEnabled);

            serverConfigurationService.updateConnectionConfig(receiveConnectionConfigEvent);

        } catch (Exception e) {
            // A non-map message or a bad field ends up here, so the service is never called for
            // that message.
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            logger.warn(message);
        }
    }

}
