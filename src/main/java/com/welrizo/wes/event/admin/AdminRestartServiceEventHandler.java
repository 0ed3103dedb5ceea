/*
 * Converts a JMS map message reporting a service restart into an AdminRestartServiceEvent and
 * records it through ServerOperationService.addServiceRestartEvent. The integer "Service" and
 * string "Reason" entries come from the map body, the server name and time from the header, and
 * the receive time from the local clock. A missing reason, a failed read or a failed service call
 * is logged in the catch and the message is dropped.
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerOperationService;
import com.welrizo.wes.event.WesEventException;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class AdminRestartServiceEventHandler implements WesEventHandler {
    private static Logger logger = Logger.getLogger(AdminRestartServiceEventHandler.class);

    private ServerOperationService serverOperationService = null;
    
    /**
     * Map keys of the two body entries; they must match the sender's names exactly.
     */
    private final static String SERVICE_FN = "Service";
    private final static String REASON_FN = "Reason";
    
    public AdminRestartServiceEventHandler(ServerOperationService serverOperationService) {
        this.serverOperationService = serverOperationService;
    }
    
    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventId()
     */
    @Override
    public Integer getEventId() {
        return WesEventType.ADMIN_RESTART_SERVICE_EVENT_ID;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventName()
     */
    @Override
    public String getEventName() {
        return "Admin Restart Service Event";
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#processMessage(javax.jms.Message)
     */
    @Override
    public void processMessage(Message message) {
        try {
            // There are two hops to get to the map message, and either might fail
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);

            MapMessage mapMessage = (MapMessage)message;
            
            // Read with getInt and no presence check, then boxed into an Integer; any exception
            // from it reaches the catch before the reason is looked at.
            Integer service = mapMessage.getInt(SERVICE_FN);
            
            String reason = null;
            // Reason is required: its absence raises WesEventException, which this method's own
            // catch logs, so it never reaches the caller.
            if (mapMessage.itemExists(REASON_FN)) {
                reason = mapMessage.getString(REASON_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + REASON_FN);
            }

            AdminRestartServiceEvent adminRestartServiceEvent = new AdminRestartServiceEvent();
            adminRestartServiceEvent.setEventId(this.getEventId());
            adminRestartServiceEvent.setEventName(this.getEventName());
            adminRestartServiceEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            adminRestartServiceEvent.setServerName(msgHeader.getServer());
            adminRestartServiceEvent.setServerTime(msgHeader.getTime());

            adminRestartServiceEvent.setService(service);
            adminRestartServiceEvent.setReason(reason);
            
            // Reached only when both fields were read, so the service never gets a restart event
            // from here without a reason entry.
            this.serverOperationService.addServiceRestartEvent(adminRestartServiceEvent);
            
        } catch (Exception e) {
            //drop the message
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            // The second warning logs the message object itself; its text form depends on the JMS
            // provider.
            logger.warn(message);
        }
    }

}
