package com.welrizo.wes.dashboard.service.data.external;

import com.welrizo.wes.server.download.DownloadType;

import java.util.List;
import java.util.Map;

/**
 * Status lookups for systems outside the dashboard. Callers must handle null from the PEM and RC
 * getters. The ThreatSeeker map is keyed by download type.
 */
public interface ExternalSystemsDataService {

	/**
	 * Returns a list of configured ldap servers.
	 */
	public List<LdapServerDTO> getLdapServers();

	/**
	 * Returns the status of the Log Database.
	 */
	public LogDbDTO getLogDbStatus();

	/**
	 * Returns the status of the PEM component.
	 * Null if no PEM server status is available.
	 */
	public OptionalComponentDTO getPemStatus();

	/**
	 * Returns the status of the RC component.
	 * Null if no RC server status is available.
	 */
	public OptionalComponentDTO getRcStatus();

	/**
	 * Returns the ThreatSeeker Updates grouped by Download Type.
	 * Each list is sorted by server name.
	 */
	public Map<DownloadType, List<ThreatSeekerUpdatesDTO>> getThreatSeekerUpdateStatus();
}
