/*
 * Contract for dashboard values: current system usage data and, for each of five features, a
 * three-state ThreatSeekerTechnologyStatus.
 */
package com.welrizo.wes.dashboard.service.data.value;

import com.welrizo.wes.dashboard.model.SystemUsageData;

public interface ValueDataService {
	
	public SystemUsageData getSystemUsageData();
	public ThreatSeekerTechnologyStatus getReputationServiceConfigurationState();
	public ThreatSeekerTechnologyStatus getASAConfigurationState();
	public ThreatSeekerTechnologyStatus getUrlDbConfigurationState();
	public ThreatSeekerTechnologyStatus getComplianceConfigurationState();
	public ThreatSeekerTechnologyStatus getDssConfigurationState();
}
