package com.welrizo.wes.data.update;

import com.welrizo.wes.event.receive.ReceiveConnectionConfigEvent;
import com.welrizo.wes.event.rules.RulesConfigEvent;

/**
 * Entry point for configuration snapshots sent by the receive and rules services.
 */
public interface ServerConfigurationService {
    /**
     * Handle (re)synchronization of receive service connection configurations
     * @param connectionConfigEvent - connection config to synchronize
     */
    void updateConnectionConfig(ReceiveConnectionConfigEvent connectionConfigEvent);
    
    /**
     * Handle (re)synchronization of rules service rules configurations
     * @param rulesConfigEvent - rules config to synchronize
     */
    void updateRulesConfig(RulesConfigEvent rulesConfigEvent);    
}
