/*
 * Turns an incoming JMS map message that carries a database size into an AdminDataBaseSizeEvent
 * and passes it to the ServerInfoService given at construction. processMessage reads the server
 * name and time through WesJmsMessageHeader, the long "Size" entry from the map body, and the
 * local clock for the receive time, then calls updateDataBaseSize once. Any failure along that
 * path is logged and the message is dropped, so the caller never sees an exception.
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerInfoService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class AdminDataBaseSizeEventHandler implements WesEventHandler {
    private static Logger logger = Logger.getLogger(AdminDataBaseSizeEventHandler.class);

    /**
     * Map key under which the sender puts the database size; it must match the sender's name
     * exactly, spaces and case included.
     */
    private static final String SIZE_FN = "Size";

    private ServerInfoService serverInfoService = null;

    public AdminDataBaseSizeEventHandler(ServerInfoService serverInfoService) {
        this.serverInfoService = serverInfoService;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventId()
     */
    @Override
    public Integer getEventId() {
        return WesEventType.ADMIN_DATABASE_SIZE_EVENT_ID;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventName()
     */
    @Override
    public String getEventName() {
        return "Admin DataBase Size Event";
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#processMessage(javax.jms.Message)
     */
    @Override
    public void processMessage(Message message) {
        try {
            // There are two hops to get to the map message, and either might fail
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);

            // A message that is not a MapMessage fails here with ClassCastException and goes
            // straight to the catch below, after the header was already read.
            MapMessage mapMessage = (MapMessage)message;

            // Read without an itemExists check, so any exception from getLong drops the message
            // before an event is built.
            Long size = mapMessage.getLong(SIZE_FN);

            AdminDataBaseSizeEvent adminDataBaseSizeEvent = new AdminDataBaseSizeEvent();
            adminDataBaseSizeEvent.setEventId(this.getEventId());
            adminDataBaseSizeEvent.setEventName(this.getEventName());
            // Local receive time in milliseconds at processing, kept apart from the sender's own
            // time, which comes from the header.
            adminDataBaseSizeEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            adminDataBaseSizeEvent.setServerName(msgHeader.getServer());
            adminDataBaseSizeEvent.setServerTime(msgHeader.getTime());

            adminDataBaseSizeEvent.setSize(size);

            // Reached only when the header, the cast and the size read all succeeded.
            this.serverInfoService.updateDataBaseSize(adminDataBaseSizeEvent);

        } catch (Exception e) {
            //drop the message
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            // Nothing is rethrown, so after these two warnings the report is lost and the caller
            // carries on.
            logger.warn(message);
        }
    }
}
