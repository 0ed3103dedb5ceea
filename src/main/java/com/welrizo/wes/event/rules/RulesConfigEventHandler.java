/*
 * Reads a rules-configuration MapMessage into a RulesConfigEvent and passes it to
 * ServerConfigurationService.updateRulesConfig. processMessage first casts the message and decodes
 * all eight integer flags, then builds the event from the header plus those flags, and calls the
 * service only at the end. A single bad field therefore stops the whole update, and nothing
 * partial reaches the service. Errors are logged with the raw message and not rethrown.
 */
package com.welrizo.wes.event.rules;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerConfigurationService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class RulesConfigEventHandler implements WesEventHandler {

    private static Logger logger = Logger.getLogger(RulesConfigEventHandler.class);

    // Property field names
    private static final String ASA_ENABLED = "ASA Enabled";
    /**
     * These keys contain spaces and must match the sender's map item names exactly.
     */
    private static final String ASA_ERROR = "ASA Error";
    private static final String URL_ENABLED = "URL Enabled";
    private static final String URL_ERROR = "URL Error";
    private static final String COMPLIANCE_ENABLED = "Compliance Enabled";
    private static final String COMPLIANCE_ERROR = "Compliance Error";
    private static final String DSS_ENABLED = "DSS Enabled";
    private static final String DSS_CONFIGURED = "DSS Configured";

    /**
     * Package-private and set once by the constructor; the same service type also receives
     * connection config from ReceiveConnectionConfigEventHandler.
     */
    ServerConfigurationService serverConfigurationService = null;

    public RulesConfigEventHandler(ServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Override
    public Integer getEventId() {
        return WesEventType.RULES_CONFIGURATION_EVENT_ID;
    }

    @Override
    public String getEventName() {
        return "Rules Configuration Event";
    }

    @Override
    public void processMessage(Message message) {
        try {
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
            MapMessage mapMessage = (MapMessage) message;

            // Each flag arrives as an int, with zero meaning false and any other value true; for
            // example, ASA Enabled=1 and ASA Error=0 give asaEnabled true and asaError false. All
            // eight are read before the event is created, so a missing or non-integer field throws
            // here and no event is built.
            boolean asaEnabled = (mapMessage.getInt(ASA_ENABLED) != 0);
            boolean asaError = (mapMessage.getInt(ASA_ERROR) != 0);
            boolean urlEnabled = (mapMessage.getInt(URL_ENABLED) != 0);
            boolean urlError = (mapMessage.getInt(URL_ERROR) != 0);
            boolean complianceEnabled = (mapMessage.getInt(COMPLIANCE_ENABLED) != 0);
            boolean complianceError = (mapMessage.getInt(COMPLIANCE_ERROR) != 0);
            boolean dssEnabled = (mapMessage.getInt(DSS_ENABLED) != 0);
            boolean dssConfigured = (mapMessage.getInt(DSS_CONFIGURED) != 0);

            // Create the event
            RulesConfigEvent rulesConfigEvent = new RulesConfigEvent();
            rulesConfigEvent.setEventId(getEventId());
            rulesConfigEvent.setEventName(getEventName());
            rulesConfigEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            rulesConfigEvent.setServerName(msgHeader.getServer());
            rulesConfigEvent.setServerTime(msgHeader.getTime());
            rulesConfigEvent.setAsaEnabled(asaEnabled);
            rulesConfigEvent.setAsaError(asaError);
            rulesConfigEvent.setUrlEnabled(urlEnabled);
            rulesConfigEvent.setUrlError(urlError);
            rulesConfigEvent.setComplianceEnabled(complianceEnabled);
            rulesConfigEvent.setComplianceError(complianceError);
            rulesConfigEvent.setDssEnabled(dssEnabled);
            rulesConfigEvent.setDssConfigured(dssConfigured);

            // Called only after every flag is set, so the service always receives a complete
            // snapshot.
            serverConfigurationService.updateRulesConfig(rulesConfigEvent);

        } catch (Exception e) {
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            logger.warn(message);
        }
    }

}
