/*
 * Builds an AdminHeartBeatEvent from an incoming JMS message and hands it to
 * HeartBeatService.adminHeartBeat. Only the header is read, through WesJmsMessageHeader; the
 * message is never cast to MapMessage, so its body is ignored and any message type is accepted as
 * long as the header can be read. The event id and name come from this handler's own getters.
 * Failures are logged and the message is dropped.
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.HeartBeatService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.Message;

import org.apache.log4j.Logger;

public class AdminHeartBeatEventHandler implements WesEventHandler {
    private static Logger logger = Logger.getLogger(AdminHeartBeatEventHandler.class);
    private HeartBeatService heartBeatService = null;

    public AdminHeartBeatEventHandler(HeartBeatService heartBeatService) {
        this.heartBeatService = heartBeatService;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventId()
     */
    @Override
    public Integer getEventId() {
        return WesEventType.ADMIN_HEARTBEAT_EVENT_ID;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventName()
     */
    @Override
    public String getEventName() {
        return "Admin Service HeartBeat";
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#processMessage(javax.jms.Message)
     */
    @Override
    public void processMessage(Message message) {
        try {
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);

            AdminHeartBeatEvent adminHeartBeatEvent = new AdminHeartBeatEvent();
            adminHeartBeatEvent.setEventId(this.getEventId());
            adminHeartBeatEvent.setEventName(this.getEventName());
            // Receive time is the local clock in milliseconds when processing runs, not the time
            // carried by the message.
            adminHeartBeatEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            adminHeartBeatEvent.setServerName(msgHeader.getServer());
            adminHeartBeatEvent.setServerTime(msgHeader.getTime());

            // Reached only when the header was read; an exception from the header or from the
            // service lands in the catch.
            this.heartBeatService.adminHeartBeat(adminHeartBeatEvent);

        } catch (Exception e) {
            //drop the message
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            // The caught exception is swallowed: after these warnings the heartbeat is lost and
            // the caller is not told.
            logger.warn(message);
        }
    }

}
