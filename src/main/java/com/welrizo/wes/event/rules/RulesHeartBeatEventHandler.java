/*
 * Builds a RulesHeartBeatEvent from nothing but the JMS header of an incoming message and passes
 * it to HeartBeatService.rulesHeartBeat. That call is the rules-side counterpart of the
 * receiveHeartBeat call made by ReceiveHeartBeatEventHandler. The message body is never read and
 * the message is never cast, so only the header has to parse. Failures are logged with the message
 * and go no further.
 */
package com.welrizo.wes.event.rules;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.HeartBeatService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.Message;

import org.apache.log4j.Logger;

public class RulesHeartBeatEventHandler implements WesEventHandler {

    private static Logger logger = Logger.getLogger(RulesHeartBeatEventHandler.class);

    private HeartBeatService heartBeatService = null;

    public RulesHeartBeatEventHandler(HeartBeatService heartBeatService) {
        this.heartBeatService = heartBeatService;
    }

    @Override
    public Integer getEventId() {
        return WesEventType.RULES_HEARTBEAT_EVENT_ID;
    }

    @Override
    public String getEventName() {
        return "Rules Service HeartBeat";
    }

    @Override
    public void processMessage(Message message) {
        try {
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);

            // Create the event
            RulesHeartBeatEvent rulesHeartBeatEvent = new RulesHeartBeatEvent();
            rulesHeartBeatEvent.setEventId(getEventId());
            rulesHeartBeatEvent.setEventName(getEventName());
            // Local processing time, kept separate from the sender's time, which is taken from the
            // header on the next line.
            rulesHeartBeatEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            rulesHeartBeatEvent.setServerName(msgHeader.getServer());
            rulesHeartBeatEvent.setServerTime(msgHeader.getTime());

            heartBeatService.rulesHeartBeat(rulesHeartBeatEvent);

        } catch (Exception e) {
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            logger.warn(message);
        }
    }
}
