package com.welrizo.wes.dashboard.service.data.value;

import com.welrizo.wes.dashboard.model.ReceiveConfig;
import com.welrizo.wes.dashboard.model.RulesConfig;
import com.welrizo.wes.dashboard.model.ServerConfig;
import com.welrizo.wes.dashboard.model.SystemUsageData;
import com.welrizo.wes.server.configuration.ServerConfigManager;
import com.welrizo.wes.usage.SystemUsageDataManager;

import java.util.List;

/**
 * Every status method scans every server's configuration. An empty server list always gives
 * NOT_ENABLED.
 */
public class ValueDataServiceImpl implements ValueDataService {

	private SystemUsageDataManager systemUsageDataManager;
	private ServerConfigManager serverConfigManager;

	/**
	 * Leaves both managers null. serverConfigManager has no setter, so the status methods need the
	 * two-argument constructor.
	 */
	public ValueDataServiceImpl() {
	    systemUsageDataManager = null;
	    serverConfigManager = null;
	}
	
	public ValueDataServiceImpl(SystemUsageDataManager systemUsageDataManager, ServerConfigManager serverConfigManager) {
        this.systemUsageDataManager = systemUsageDataManager;
        this.serverConfigManager = serverConfigManager;
    }

    /**
	 * Will return the SystemUsageData object for the WES Systems
	 */
	public SystemUsageData getSystemUsageData() {
		return this.getSystemUsageDataManager().getSystemUsageData();
	}

	/**
	 * Test the configuration of pass through receive settings to determine if this feature has been
	 * enabled and is functioning.
	 */
	public ThreatSeekerTechnologyStatus getReputationServiceConfigurationState() {

		ThreatSeekerTechnologyStatus status = ThreatSeekerTechnologyStatus.NOT_ENABLED;

		List<ServerConfig> serverConfigList = this.serverConfigManager.getServerConfig();
		// The first server with reputation enabled ends the scan with ENABLED_OK. This method
		// never reports ENABLED_ERROR.
		for(ServerConfig serverConfig: serverConfigList) {
			ReceiveConfig receiveConfig = serverConfig.getReceiveConfig();
			// Servers with no receive config are skipped and do not count as disabled.
			if (receiveConfig!=null) {
				if (receiveConfig.isReputationEnabled()) {
					status = ThreatSeekerTechnologyStatus.ENABLED_OK;
					break;
				}
			}
		}

		return status;
	}

	/**
	 * Test the configuration of the ASA settings to determine if this feature has been
	 * enabled and is functioning.
	 */
	public ThreatSeekerTechnologyStatus getASAConfigurationState() {

		ThreatSeekerTechnologyStatus status = ThreatSeekerTechnologyStatus.NOT_ENABLED;

		List<ServerConfig> serverConfigList = this.serverConfigManager.getServerConfig();
		// If any enabled server reports an error, the result is ENABLED_ERROR and the scan stops,
		// so later servers cannot lower it. Otherwise one enabled server is enough for ENABLED_OK.
		// The URL, compliance and DSS methods follow the same rule.
		for(ServerConfig serverConfig: serverConfigList) {
			RulesConfig rulesConfig = serverConfig.getRulesConfig();
			if(rulesConfig != null) {
				if( rulesConfig.isAsaEnabled()) {

					status = ThreatSeekerTechnologyStatus.ENABLED_OK;

					if( rulesConfig.isAsaError() ) {
						status = ThreatSeekerTechnologyStatus.ENABLED_ERROR;
						break;
					}
				}
			}
		}

		return status;
	}

	/**
	 * Test the configuration of the URL category database settings to determine if this feature has been
	 * enabled and is functioning.
	 */
	public ThreatSeekerTechnologyStatus getUrlDbConfigurationState() {

		ThreatSeekerTechnologyStatus status = ThreatSeekerTechnologyStatus.NOT_ENABLED;

		List<ServerConfig> serverConfigList = this.serverConfigManager.getServerConfig();
		for(ServerConfig serverConfig: serverConfigList) {
			RulesConfig rulesConfig = serverConfig.getRulesConfig();
			if(rulesConfig != null) {
				if( rulesConfig.isUrlEnabled() ) {

					status = ThreatSeekerTechnologyStatus.ENABLED_OK;

					if( rulesConfig.isUrlError() ) {
						status = ThreatSeekerTechnologyStatus.ENABLED_ERROR;
						break;
					}

				}
			}
		}

		return status;
	}

	/**
	 * Test the configuration of the compliance settings to determine if this feature has been
	 * enabled and is functioning.
	 */
	public ThreatSeekerTechnologyStatus getComplianceConfigurationState() {

		ThreatSeekerTechnologyStatus status = ThreatSeekerTechnologyStatus.NOT_ENABLED;

		List<ServerConfig> serverConfigList = this.serverConfigManager.getServerConfig();
		for(ServerConfig serverConfig: serverConfigList) {
			RulesConfig rulesConfig = serverConfig.getRulesConfig();
			if(rulesConfig != null) {
				if( rulesConfig.isComplianceEnabled() ) {

					status = ThreatSeekerTechnologyStatus.ENABLED_OK;

					if( rulesConfig.isComplianceError() ) {
						status = ThreatSeekerTechnologyStatus.ENABLED_ERROR;
						break;
					}
				}
			}
		}

		return status;
	}

	/**
	 * Test the configuration of the DSS settings to determine if this feature has been
	 * enabled and is functioning.
	 */
	public ThreatSeekerTechnologyStatus getDssConfigurationState() {
		ThreatSeekerTechnologyStatus status = ThreatSeekerTechnologyStatus.NOT_ENABLED;

		List<ServerConfig> serverConfigList = this.serverConfigManager.getServerConfig();
		for(ServerConfig serverConfig: serverConfigList) {
			RulesConfig rulesConfig = serverConfig.getRulesConfig();
			if(rulesConfig != null) {
				if( rulesConfig.isDssEnabled() ) {

					status = ThreatSeekerTechnologyStatus.ENABLED_OK;

					// For DSS, "enabled but not configured" counts as the error state.
					if( !rulesConfig.isDssConfigured() ) {
						status = ThreatSeekerTechnologyStatus.ENABLED_ERROR;
						break;
					}
				}
			}
		}

		return status;
	}

	public SystemUsageDataManager getSystemUsageDataManager() {
        return systemUsageDataManager;
    }

    public void setSystemUsageDataManager(SystemUsageDataManager systemUsageDataManager) {
        this.systemUsageDataManager = systemUsageDataManager;
    }

}
