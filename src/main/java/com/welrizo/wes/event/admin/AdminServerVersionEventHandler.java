/*
 * Turns a JMS map message with server version details into an AdminServerVersionEvent and passes
 * it to ServerInfoService.updateServerVersion. Four string entries are required in the map body;
 * each is checked with itemExists and read in turn, and the first missing one aborts with
 * WesEventException. The header supplies the server name and time and the local clock the receive
 * time. Every failure, including a message that is not a MapMessage, is logged and dropped in the
 * catch.
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerInfoService;
import com.welrizo.wes.event.WesEventException;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class AdminServerVersionEventHandler implements WesEventHandler {
    private static Logger logger = Logger.getLogger(AdminServerVersionEventHandler.class);

    /**
     * Exact map keys, spaces included; a sender's name that differs in any character fails the
     * presence check below.
     */
    private static final String WES_VERSION_FN = "WES Version";
    private static final String WES_HF_FN = "WES Hot Fixes";
    private static final String WIN_VERSION_FN = "Windows Version";
    private static final String WIN_SP_FN = "Windows Service Pack";

    private ServerInfoService serverInfoService = null;

    public AdminServerVersionEventHandler(ServerInfoService serverInfoService) {
        this.serverInfoService = serverInfoService;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventId()
     */
    @Override
    public Integer getEventId() {
        return WesEventType.ADMIN_SERVER_VERSION_EVENT_ID;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventName()
     */
    @Override
    public String getEventName() {
        return "Admin Server Version Event";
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

            // Each local starts null and is only set from a present entry, since every else branch
            // throws before the event is built.
            String wesVersion = null;
            // Checks run in this fixed order and stop at the first gap. Example: with both "WES
            // Hot Fixes" and "Windows Version" absent, the warning names only "WES Hot Fixes".
            if (mapMessage.itemExists(WES_VERSION_FN)) {
                wesVersion = mapMessage.getString(WES_VERSION_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + WES_VERSION_FN);
            }

            String wesPatch = null;
            // The hot-fix entry becomes the event's wesPatch.
            if (mapMessage.itemExists(WES_HF_FN)) {
                wesPatch = mapMessage.getString(WES_HF_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + WES_HF_FN);
            }

            String osVersion = null;
            // The Windows entries become osVersion and osPatch.
            if (mapMessage.itemExists(WIN_VERSION_FN)) {
                osVersion = mapMessage.getString(WIN_VERSION_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + WIN_VERSION_FN);
            }

            String osPatch = null;
            if (mapMessage.itemExists(WIN_SP_FN)) {
                osPatch = mapMessage.getString(WIN_SP_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + WIN_SP_FN);
            }

            // Built only after all four entries were found; the event id and name come from this
            // handler's getters.
            AdminServerVersionEvent adminServerVersionEvent = new AdminServerVersionEvent();
            adminServerVersionEvent.setEventId(this.getEventId());
            adminServerVersionEvent.setEventName(this.getEventName());
            adminServerVersionEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            adminServerVersionEvent.setServerName(msgHeader.getServer());
            adminServerVersionEvent.setServerTime(msgHeader.getTime());
            adminServerVersionEvent.setWesVersion(wesVersion);
            adminServerVersionEvent.setWesPatch(wesPatch);
            adminServerVersionEvent.setOsVersion(osVersion);
            adminServerVersionEvent.setOsPatch(osPatch);

            // The service never receives a partly filled version event from this method: it gets
            // all four values or nothing.
            this.serverInfoService.updateServerVersion(adminServerVersionEvent);
        } catch (Exception e) {
            //drop the message
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            logger.warn(message);
        }
    }
}
