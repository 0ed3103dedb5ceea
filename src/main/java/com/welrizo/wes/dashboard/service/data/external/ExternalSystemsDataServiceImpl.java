package com.welrizo.wes.dashboard.service.data.external;

import com.welrizo.wes.dashboard.configuration.DashboardConfigManager;
import com.welrizo.wes.dashboard.configuration.model.AlertConfig;
import com.welrizo.wes.dashboard.model.DownloadStatus;
import com.welrizo.wes.dashboard.model.ExternalServerStatus;
import com.welrizo.wes.dashboard.model.ServerDatabaseStatus;
import com.welrizo.wes.dashboard.model.ServerDownloadStatus;
import com.welrizo.wes.infrastructure.InfrastructureStatusManager;
import com.welrizo.wes.server.download.DownloadStatusManager;
import com.welrizo.wes.server.download.DownloadType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Builds dashboard DTOs from the infrastructure, configuration and download status managers. Every
 * method dereferences a manager, so all three must be set before use; the no-argument constructor
 * leaves them null.
 */
public class ExternalSystemsDataServiceImpl implements ExternalSystemsDataService {

	private static Logger logger = Logger.getLogger(ExternalSystemsDataServiceImpl.class);

	private InfrastructureStatusManager infrastructureStatusManager = null;

	private DashboardConfigManager dashboardConfigManager = null;

	private DownloadStatusManager downloadStatusManager = null;

	public ExternalSystemsDataServiceImpl() {

	}

	public ExternalSystemsDataServiceImpl(InfrastructureStatusManager infrastructureStatusManager,
			DashboardConfigManager dashboardConfigManager, DownloadStatusManager downloadStatusManager) {
		this.infrastructureStatusManager = infrastructureStatusManager;
		this.dashboardConfigManager = dashboardConfigManager;
		this.downloadStatusManager = downloadStatusManager;
	}

	/**
	 * Returns the configured list of Ldap Servers.
	 */
	@Override
	public List<LdapServerDTO> getLdapServers() {

		// TODO: What is the default behavior for an Empty Result Set
		// 				 We may need to have a SINGLETON of this...ie: EMPTY_LDAP_SERVERS.
		List<LdapServerDTO> ldapServers = new ArrayList<LdapServerDTO>(0);

		// A null or empty status list yields an empty list, never null.
		List<ExternalServerStatus> externalServerStatusList = infrastructureStatusManager.getLdapServerStatus();
		if ((externalServerStatusList != null) && (externalServerStatusList.size() > 0)) {

			for (ExternalServerStatus externalServerStatus : externalServerStatusList) {

				LdapServerDTO dto = new LdapServerDTO(externalServerStatus);
				ldapServers.add(dto);
			}
		}

		return ldapServers;
	}

	/**
	 * Returns the log database status.
	 */
	@Override
	public LogDbDTO getLogDbStatus() {

		// TODO: What is the default behavior for an Empty Result Set
		//				 We may need to have a SINGLETON of this..ie: EMPTY_LOGDB_RESULT_SET
		LogDbDTO dto = new LogDbDTO();

		// Without a log database status, the default DTO is returned: not in error, size 0,
		// threshold 0.
		ExternalServerStatus externalServerStatus = infrastructureStatusManager.getLogDbStatus();
		if (externalServerStatus != null) {

			// Determine the latest log db size.
			Long dbSize = 0L;
			List<ServerDatabaseStatus> dbSizeStatus = infrastructureStatusManager.getDatabaseStatus();
			if (dbSizeStatus != null) {

				// Keep the size from the entry with the newest last-updated time. The test is
				// strict, so on equal times the first entry wins. Example: entries at times 100
				// (size 5) and 200 (size 8) give size 8.
				Long ts = 0L;
				for (ServerDatabaseStatus serverDatabaseStatus : dbSizeStatus) {

					Long newTs = serverDatabaseStatus.getLastUpdated().getTime();
					if (newTs > ts) {

						ts = newTs;
						dbSize = serverDatabaseStatus.getDatabaseSize();
					}
				}
			}

			// Default the Values of the Database Status.
			Boolean dbThresholdConfigured = false;
			// The threshold stays 0 when the database alert is disabled or the config cannot be
			// read.
			Integer dbThreshold = 0;

			// Retrieve the database alert threshold information from the dashboard configuration.
			try {

				// Any exception while reading the alert config is logged and swallowed, so the
				// status is still returned with the default threshold.
				AlertConfig alertConfig = dashboardConfigManager.getAlertConfig();
				dbThresholdConfigured = alertConfig.isDatabaseAlertEnabled();

				if (dbThresholdConfigured) {
					dbThreshold = dashboardConfigManager.getAlertConfig().getDatabaseThreshold();
				}
			}
			catch (Exception e) {
				logger.warn("Error reading database alert config: " + e.getMessage());
			}


			// Populate the data transfer object
			dto = new LogDbDTO(externalServerStatus, dbSize, dbThreshold);
		}

		return dto;
	}

	/**
	 * Returns the PEM Server status
	 */
	@Override
	public OptionalComponentDTO getPemStatus() {

		OptionalComponentDTO pemStatus = null;

		List<ExternalServerStatus> pemStatusList = infrastructureStatusManager.getPemServerStatus();
		if ((pemStatusList != null) && (pemStatusList.size() > 0)) {

			// Only the first reported PEM server is shown; any others are ignored.
			pemStatus = new OptionalComponentDTO(pemStatusList.get(0));
		}

		return pemStatus;
	}

	/**
	 * Returns the RC Server status
	 */
	@Override
	public OptionalComponentDTO getRcStatus() {

		OptionalComponentDTO rcStatus = null;

		List<ExternalServerStatus> rcStatusList = infrastructureStatusManager.getRcServerStatus();
		if ((rcStatusList != null) && (rcStatusList.size() > 0)) {

			// Only the first reported RC server is shown; any others are ignored.
			rcStatus = new OptionalComponentDTO(rcStatusList.get(0));
		}

		return rcStatus;
	}

	/**
	 * Returns the ThreatSeeker Updates grouped by Download Type.
	 */
	@Override
	public Map<DownloadType, List<ThreatSeekerUpdatesDTO>> getThreatSeekerUpdateStatus() {

		List<ThreatSeekerUpdatesDTO> dfpStatus = new ArrayList<ThreatSeekerUpdatesDTO>(0);
		List<ThreatSeekerUpdatesDTO> heuristicsStatus = new ArrayList<ThreatSeekerUpdatesDTO>(0);
		List<ThreatSeekerUpdatesDTO> lexiStatus = new ArrayList<ThreatSeekerUpdatesDTO>(0);
		List<ThreatSeekerUpdatesDTO> avmsStatus = new ArrayList<ThreatSeekerUpdatesDTO>(0);
		List<ThreatSeekerUpdatesDTO> threatDbStatus = new ArrayList<ThreatSeekerUpdatesDTO>(0);
		List<ThreatSeekerUpdatesDTO> threatDbRtuStatus = new ArrayList<ThreatSeekerUpdatesDTO>(0);
		List<ThreatSeekerUpdatesDTO> avaStatus = new ArrayList<ThreatSeekerUpdatesDTO>(0);

		Collection<ServerDownloadStatus> serverDownloadStatusList =
				downloadStatusManager.getServerDownloadStatuses();

		// With no download servers, the seven lists stay empty and are still returned in the map.
		if ((serverDownloadStatusList != null) && (serverDownloadStatusList.size() > 0)) {

			// Loop on each download server.
			for (ServerDownloadStatus serverDownloadStatus : serverDownloadStatusList) {

				// One server name is shared by every download row of that server.
				String serverName = serverDownloadStatus.getServer().getServerName();

				// Now loop down each of the row items for each server
				for (DownloadStatus downloadStatus : serverDownloadStatus.getDownloads().values()) {

					// Each DTO is bucketed by the type it reads from its download status.
					ThreatSeekerUpdatesDTO  dto = new ThreatSeekerUpdatesDTO(serverName, downloadStatus);

					// Create a different list based on the DownloadType.
					switch (dto.getType()) {

					case ASA_DFP:
						dfpStatus.add(dto);
						break;

					case ASA_HEURISTICS:
						heuristicsStatus.add(dto);
						break;

					case ASA_LEXIRULES:
						lexiStatus.add(dto);
						break;

					case AVMS:
						avmsStatus.add(dto);
						break;

					case URL_DATABASE:
						threatDbStatus.add(dto);
						break;

					case URL_DATABASE_RTU:
						threatDbRtuStatus.add(dto);
						break;

					case AVA:
						avaStatus.add(dto);
						break;

					// Types without a bucket are logged and left out of the result.
					default:
						logger.warn("Found an unknown ThreatSeeker Update component type: " + dto.getType());

					}

				}

			}
		}

		// Create a map of the Download Type and the corresponding list of ThreatSeeker Updates.
		Map<DownloadType, List<ThreatSeekerUpdatesDTO>> data = new HashMap<DownloadType, List<ThreatSeekerUpdatesDTO>>(0);

		// All seven types are always present as keys, with empty lists when nothing was reported.
		data.put(DownloadType.ASA_DFP, dfpStatus);
		data.put(DownloadType.ASA_HEURISTICS, heuristicsStatus);
		data.put(DownloadType.ASA_LEXIRULES, lexiStatus);
		data.put(DownloadType.AVMS, avmsStatus);
		data.put(DownloadType.URL_DATABASE, threatDbStatus);
		data.put(DownloadType.URL_DATABASE_RTU, threatDbRtuStatus);
		data.put(DownloadType.AVA, avaStatus);

		// Sort each of the lists alphabetically by server name.
		for (DownloadType type : data.keySet()) {

			// Lists are sorted in place after the map is filled. The map holds these same list
			// objects, so nothing needs to be put back.
			List<ThreatSeekerUpdatesDTO> dtoList = data.get(type);
			Collections.sort(dtoList, new Comparator<ThreatSeekerUpdatesDTO>() {

				@Override
				public int compare(ThreatSeekerUpdatesDTO left, ThreatSeekerUpdatesDTO right) {

					String leftName = left.getServerName();
					String rightName = right.getServerName();

					// This uses case-sensitive String order, so uppercase names sort before
					// lowercase ones.
					return leftName.compareTo(rightName);
				}

			});
		}

		return data;
	}
}
