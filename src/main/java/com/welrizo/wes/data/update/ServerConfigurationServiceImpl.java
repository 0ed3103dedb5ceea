/*
 * Forwards configuration resynchronization events to a shared ServerConfigManager. Receive
 * connection configs and rules configs each go to their own update method, and each event is
 * logged once it has been handed over.
 */
package com.welrizo.wes.data.update;

import com.welrizo.wes.event.receive.ReceiveConnectionConfigEvent;
import com.welrizo.wes.event.rules.RulesConfigEvent;
import com.welrizo.wes.server.configuration.ServerConfigManager;

import org.apache.log4j.Logger;

public class ServerConfigurationServiceImpl implements ServerConfigurationService {

    /** Logger */
    private static Logger logger = Logger.getLogger(ServerConfigurationServiceImpl.class);
    
    /** Server config manager for handling config data updates */
    private ServerConfigManager serverConfigManager = null;

    /**
     * Constructor
     * @param serverConfigManager - server config manager instance
     */
    public ServerConfigurationServiceImpl(ServerConfigManager serverConfigManager) {
        // The manager must be non-null; nothing checks it until the first event is forwarded.
        this.serverConfigManager = serverConfigManager;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.update.ServerConfigurationService
     *        #updateConnectionConfig(com.welrizo.wes.event.receive.ReceiveConnectionConfigEvent)
     */
    @Override
    public void updateConnectionConfig(ReceiveConnectionConfigEvent receiveConnectionConfigEvent) {
        // The whole event object is passed through unchanged; this class reads none of its fields.
        serverConfigManager.updateReceiveConfig(receiveConnectionConfigEvent);
        logger.info("Received: " + receiveConnectionConfigEvent);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.update.ServerConfigurationService
     *        #updateRulesConfig(com.welrizo.wes.event.rules.RulesConfigEvent)
     */
    @Override
    public void updateRulesConfig(RulesConfigEvent rulesConfigEvent) {
        serverConfigManager.updateRulesConfig(rulesConfigEvent);
        // As in the connection path, the log line is written only if the update returned without
        // throwing.
        logger.info("Received: " + rulesConfigEvent);
    }
}
