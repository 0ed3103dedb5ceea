/*
 * For each server configuration from the config manager, evaluates four rules conditions and
 * raises or updates a WARN alert per condition on that server, lowering the alert otherwise.
 * Raised alerts carry an empty parameter list.
 */
package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.RulesConfig;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerConfig;
import com.welrizo.wes.server.configuration.ServerConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Alert sensor that manages any threat seeker alerts.
 */
public class ThreatSeekerHealthSensor extends AlertSensorImpl {
    
    private static Logger logger = Logger.getLogger(ThreatSeekerHealthSensor.class);
    
    /**
     * Queried on every trigger, so configuration changes take effect on the next run.
     */
    private ServerConfigManager serverConfigManager;
	
	public ThreatSeekerHealthSensor(AlertManager alertManager, ServerConfigManager serverConfigManager) {
		super(alertManager);
		this.serverConfigManager = serverConfigManager;
	}

	@Override
	public void trigger() {
	  // Look at the server configurations.
	  List<ServerConfig> configList = serverConfigManager.getServerConfig();
	  
	  // For each one that is found in the collection, see if there are any threat seeker alerts to be raised
	  for (ServerConfig serverConfig : configList) {
        updateAlertsForServer(serverConfig);
	  }
	}
	
	private void updateAlertsForServer(ServerConfig serverConfig) {
	    RulesConfig rulesConfig = serverConfig.getRulesConfig();
	    
	    // Each condition requires its feature to be enabled, so a disabled feature always lowers
	    // its alert whatever its error flag says.
	    updateAlert(rulesConfig.isAsaEnabled() && rulesConfig.isAsaError(), 
	            AlertType.RULES_ERROR_ASA, serverConfig.getServer());
	    updateAlert(rulesConfig.isUrlEnabled() && rulesConfig.isUrlError(), 
                AlertType.RULES_ERROR_ITDB, serverConfig.getServer());
	    // DSS differs from the other three: its alert is raised when the feature is enabled but
	    // not configured, rather than on an error flag.
	    updateAlert(rulesConfig.isDssEnabled() && !rulesConfig.isDssConfigured(), 
                AlertType.RULES_ERROR_DSS, serverConfig.getServer());
	    updateAlert(rulesConfig.isComplianceEnabled() && rulesConfig.isComplianceError(), 
                AlertType.RULES_ERROR_COMPLIANCE, serverConfig.getServer());
	}
	
	private void updateAlert(boolean raise, AlertType alertType, Server server) {
	    
       String debugString = null;
	    if (raise) {
           debugString = "Raising alert ";
	        // An empty list is passed rather than null, because these alerts have no parameters.
	        alertManager.raiseOrUpdateAlert(alertType, AlertSeverity.WARN, null, server, new ArrayList<AlertParameter>());
	    }
	    else
	    {
	       debugString = "Lowering alert ";
	       alertManager.lowerAlert(alertType, null, server);
	    }

	    // The guard skips building the message when debug logging is off.
	    if ( logger.isDebugEnabled() ) logger.debug(debugString + " for alert " 
	              + alertType.toString() 
	              + " on server " + server.getServerName());	    
	}
}
