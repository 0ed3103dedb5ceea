/*
 * Supplies the version pane: per-server application and OS version lists plus one subscription
 * summary.
 */
package com.welrizo.wes.dashboard.service.data.version;

import java.util.List;

public interface VersionPaneDataService {

	public List<ServerVersionDTO> getWesVersions();
	public List<ServerVersionDTO> getOsVersions();
	public ServerSubscriptionDTO getServerSubscription();
}
