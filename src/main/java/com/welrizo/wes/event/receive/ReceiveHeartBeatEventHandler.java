/*
 * Records that a heartbeat arrived from the receive side by building a ReceiveHeartBeatEvent from
 * the message header alone and passing it to HeartBeatService.receiveHeartBeat. Unlike the
 * map-based handlers, this one never casts the message to MapMessage and reads no body. A failure
 * while reading the header or inside the service is logged and swallowed.
 */
package com.welrizo.wes.event.receive;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.HeartBeatService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.Message;

import org.apache.log4j.Logger;

public class ReceiveHeartBeatEventHandler implements WesEventHandler {

    private static Logger logger = Logger.getLogger(ReceiveHeartBeatEventHandler.class);

    private HeartBeatService heartBeatService = null;

    public ReceiveHeartBeatEventHandler(HeartBeatService heartBeatService) {
        this.heartBeatService = heartBeatService;
    }

    @Override
    public Integer getEventId() {
        return WesEventType.RECEIVE_HEARTBEAT_EVENT_ID;
    }

    @Override
    public String getEventName() {
        return "Receive Service HeartBeat";
    }

    @Override
    public void processMessage(Message message) {
        try {
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);

            // Create the event
            ReceiveHeartBeatEvent receiveHeartBeatEvent = new ReceiveHeartBeatEvent();
            receiveHeartBeatEvent.setEventId(getEventId());
            receiveHeartBeatEvent.setEventName(getEventName());
            // Stamped with the local clock at processing time, not with anything from the message;
            // the sender's own time goes into server time below.
            receiveHeartBeatEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            receiveHeartBeatEvent.setServerName(msgHeader.getServer());
            receiveHeartBeatEvent.setServerTime(msgHeader.getTime());

            heartBeatService.receiveHeartBeat(receiveHeartBeatEvent);

        } catch (Exception e) {
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            logger.warn(message);
        }
    }
}
