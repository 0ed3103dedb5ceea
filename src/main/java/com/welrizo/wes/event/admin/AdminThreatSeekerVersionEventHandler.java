/*
 * Turns a JMS map message with seven component version strings into an
 * AdminThreatSeekerVersionEvent and hands it to ServerInfoService.updateThreatSeekerVersion. The
 * header gives the server name and time, the local clock gives the receive time, and the map body
 * must hold every one of the seven keys below. Each key is checked with itemExists before it is
 * read, and the first absent one throws WesEventException. That exception, a failed cast or a
 * failed service call all end in the catch, where the message is logged and dropped.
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

public class AdminThreatSeekerVersionEventHandler implements WesEventHandler {
    private static Logger logger = Logger.getLogger(AdminThreatSeekerVersionEventHandler.class);

    /**
     * Exact map keys, spaces included; they are also the labels toString prints for the matching
     * values, so a change here leaves those labels unchanged.
     */
    private static final String DFP_VERSION_FN = "DFP Version";
    private static final String HEURISTICS_VERSION_FN = "Heuristics Version";
    private static final String LEXIRULES_VERSION_FN = "LexiRules Version";
    private static final String AVA_VERSION_FN = "AVA Version";
    private static final String AVMS_VERSION_FN = "AVMS Version";
    private static final String URL_VERSION_FN = "URL Version";
    private static final String URL_RTU_VERSION_FN = "URL RTU Version";

    private ServerInfoService serverInfoService = null;

    public AdminThreatSeekerVersionEventHandler(ServerInfoService serverInfoService) {
        this.serverInfoService = serverInfoService;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventId()
     */
    @Override
    public Integer getEventId() {
        return WesEventType.ADMIN_THREATSEEKER_VERSION_EVENT_ID;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventName()
     */
    @Override
    public String getEventName() {
        return "Admin ThreatSeeker Version Event";
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#processMessage(javax.jms.Message)
     */
    @Override
    public void processMessage(Message message) {
        try {
            // There are two hops to get to the map message, and either might fail
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);

            // A non-map message fails this cast after the header was read, so no key is ever
            // checked for it.
            MapMessage mapMessage = (MapMessage)message;

            // Checks run in this order, DFP first and URL RTU last, and stop at the first gap.
            // Example: a message lacking only "AVMS Version" passes the first four checks, fails
            // the fifth, and the warning names that key.
            String dfpVersion = null;
            if (mapMessage.itemExists(DFP_VERSION_FN)) {
                dfpVersion = mapMessage.getString(DFP_VERSION_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + DFP_VERSION_FN);
            }

            String heuristicsVersion = null;
            if (mapMessage.itemExists(HEURISTICS_VERSION_FN)) {
                heuristicsVersion = mapMessage.getString(HEURISTICS_VERSION_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + HEURISTICS_VERSION_FN);
            }

            String lexiRulesVersion = null;
            if (mapMessage.itemExists(LEXIRULES_VERSION_FN)) {
                lexiRulesVersion = mapMessage.getString(LEXIRULES_VERSION_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + LEXIRULES_VERSION_FN);
            }

            String avaVersion = null;
            if (mapMessage.itemExists(AVA_VERSION_FN)) {
                avaVersion = mapMessage.getString(AVA_VERSION_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + AVA_VERSION_FN);
            }

            String avmsVersion = null;
            if (mapMessage.itemExists(AVMS_VERSION_FN)) {
                avmsVersion = mapMessage.getString(AVMS_VERSION_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + AVMS_VERSION_FN);
            }

            // The two URL entries are checked separately; a message with "URL Version" but no "URL
            // RTU Version" still fails at the last check.
            String urlVersion = null;
            if (mapMessage.itemExists(URL_VERSION_FN)) {
                urlVersion = mapMessage.getString(URL_VERSION_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + URL_VERSION_FN);
            }

            String urlRtuVersion = null;
            if (mapMessage.itemExists(URL_RTU_VERSION_FN)) {
                urlRtuVersion = mapMessage.getString(URL_RTU_VERSION_FN);
            } else {
                throw new WesEventException("An expected message field was missing: " + URL_RTU_VERSION_FN);
            }


            // The event is built only after all seven strings were found; the setters below run in
            // a different order from the reads, which has no effect.
            AdminThreatSeekerVersionEvent adminThreatSeekerVersionEvent = new AdminThreatSeekerVersionEvent();
            adminThreatSeekerVersionEvent.setEventId(this.getEventId());
            adminThreatSeekerVersionEvent.setEventName(this.getEventName());
            // Receive time is the local clock in milliseconds, distinct from the header's server
            // time set next.
            adminThreatSeekerVersionEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            adminThreatSeekerVersionEvent.setServerName(msgHeader.getServer());
            adminThreatSeekerVersionEvent.setServerTime(msgHeader.getTime());

            adminThreatSeekerVersionEvent.setAvaVersion(avaVersion);
            adminThreatSeekerVersionEvent.setAvmsVersion(avmsVersion);
            adminThreatSeekerVersionEvent.setDfpVersion(dfpVersion);
            adminThreatSeekerVersionEvent.setHeuristicsVersion(heuristicsVersion);
            adminThreatSeekerVersionEvent.setLexiRulesVersion(lexiRulesVersion);
            adminThreatSeekerVersionEvent.setUrlVersion(urlVersion);
            adminThreatSeekerVersionEvent.setUrlRtuVersion(urlRtuVersion);

            // One call per message: the service gets the full set of seven values or nothing.
            this.serverInfoService.updateThreatSeekerVersion(adminThreatSeekerVersionEvent);
        } catch (Exception e) {
            //drop the message
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            // The second warning logs the message object itself, whose text form depends on the
            // JMS provider; nothing is rethrown.
            logger.warn(message);
        }
    }
}
