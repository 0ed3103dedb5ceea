package com.welrizo.wes.server.download;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.ServerDownloadStatus;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.event.admin.AdminThreatSeekerVersionEvent;
import com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateFailedEvent;
import com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateSuccessEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

/**
 * Keeps each server's download status in a plain HashMap keyed by server name. It is loaded from
 * the repository at start-up and then updated by admin and scheduler events. No method locks the
 * map.
 */
public class DownloadStatusManagerImpl implements DownloadStatusManager, InitializingBean {

	// Map of servers with download statuses.
	private Map<String, ServerDownloadStatus> servers = new HashMap<String, ServerDownloadStatus>(0);

	// Factory for Dashboard-related entities
	private DashboardEntityManager dashboardEntityManager = null;

	// Repository for Dashboard data.
	private WesDashboardDataRepository repository;


	public DownloadStatusManagerImpl(DashboardEntityManager dashboardEntityManager, WesDashboardDataRepository repository) {
		this.dashboardEntityManager = dashboardEntityManager;
		this.repository = repository;
	}

	/**
	 * Sets the Repository that is used to persist and load the server
	 * data to the datastore
	 *
	 * @param repository
	 */
	public void setRepository(WesDashboardDataRepository repository) {
		// Replaces the repository passed to the constructor. afterPropertiesSet loads from
		// whichever repository is set at that point.
		this.repository = repository;
	}


	/**
	 * Get the Download Status of the given reporting server
	 *
	 * @return ServerDownloadStatus
	 */
	@Override
	public ServerDownloadStatus getServerDownloadStatus(String serverName){
		// Keys are server names exactly as stored, with no case folding. Returns null for an
		// unknown server.
		return servers.get(serverName);
	}


	/**
	 * Get a Collection of all download statuses currently existing for the reporting servers
	 *
	 * @return Collection
	 */
	@Override
	public Collection<ServerDownloadStatus> getServerDownloadStatuses(){
		// Returns the map's live values view, not a copy. Later puts show through, and removing
		// from the view removes the entry.
		return servers.values();
	}


	/**
	 * Sets the server's DownloadStatus from the versions reported in the event.
	 *
	 * @param event
	 */
	@Override
	public void setServerDownloadStatus(AdminThreatSeekerVersionEvent event) {
		String serverName = event.getServerName();
		// Returns the in-memory status if there is one, otherwise a new unsaved one.
		ServerDownloadStatus serverDownloadStatus = getOrCreateServerDownloadStatus(serverName);

		// Update the status
		serverDownloadStatus.updateDownloadStatus(DownloadType.ASA_DFP, event.getDfpVersion());
		// Each type is set from its matching version field in the event.
		serverDownloadStatus.updateDownloadStatus(DownloadType.ASA_HEURISTICS, event.getHeuristicsVersion());
		serverDownloadStatus.updateDownloadStatus(DownloadType.ASA_LEXIRULES, event.getLexiRulesVersion());
		serverDownloadStatus.updateDownloadStatus(DownloadType.AVA, event.getAvaVersion());
		serverDownloadStatus.updateDownloadStatus(DownloadType.AVMS, event.getAvmsVersion());
		serverDownloadStatus.updateDownloadStatus(DownloadType.URL_DATABASE, event.getUrlVersion());
		serverDownloadStatus.updateDownloadStatus(DownloadType.URL_DATABASE_RTU, event.getUrlRtuVersion());

		// Persist it
		serverDownloadStatus = repository.saveDownloadStatus(serverDownloadStatus);

		// Add to in-memory list
		addServerDownloadStatus(serverDownloadStatus);
	}


	/**
	 * Updates an existing or new ServerDownloadStatus derived from a ThreatSeeker update success event
	 *
	 * @param event
	 */
	@Override
	public void updateServerDownloadStatus(SchedulerThreatSeekerUpdateSuccessEvent event) {
		String serverName = event.getServerName();
		ServerDownloadStatus serverDownloadStatus = null;

		serverDownloadStatus = getOrCreateServerDownloadStatus(serverName);
		// fromId yields null when the component id matches no DownloadType, and throws if the id
		// is null.
		serverDownloadStatus.updateDownloadStatus(DownloadType.fromId(event.getComponent()), event.getVersion());

		// Persist it.
		serverDownloadStatus = repository.saveDownloadStatus(serverDownloadStatus);

		// Caches the instance returned by the save, replacing any earlier entry for this server.
		addServerDownloadStatus(serverDownloadStatus);
	}

	/**
	 * Updates an existing or new ServerDownloadStatus derived from a ThreatSeeker update failure event
	 *
	 * @param event
	 */
	@Override
	public void updateServerDownloadStatus(SchedulerThreatSeekerUpdateFailedEvent event) {
		String serverName = event.getServerName();
		// A server first seen through a failure exists only in memory. The next success or admin
		// event saves that same object.
		ServerDownloadStatus serverDownloadStatus = getOrCreateServerDownloadStatus(serverName);

		// Note: the failure is only kept in memory, it is not persisted here.
		serverDownloadStatus.updateDownloadStatusWithFailure(DownloadType.fromId(event.getComponent()));

		// Add to in-memory list.
		addServerDownloadStatus(serverDownloadStatus);
	}



	/**
	 * Called by Spring after all injections have been made and before the Bean
	 * is used.
	 *
	 * @throws Exception
	 *
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// Needs dashboardEntityManager and repository set, because it reads both.
		loadServerDownloadStatus();
	}


	/**
	 * Loads the current server statuses from the database.
	 */
	private void loadServerDownloadStatus(){
		// Loads only the statuses stored for the current dashboard.
		List<ServerDownloadStatus> currentServers = repository.getDownloadStatus(getDashboardEntityManager().getDashboard());

		for(ServerDownloadStatus server : currentServers){
			// Duplicate server names keep the last status loaded.
			addServerDownloadStatus(server);
		}
	}

	/**
	 * Add the ServerDownloadStatus to the server list
	 *
	 * @param serverDownload
	 * @return ServerDownloadStatus
	 */
	protected ServerDownloadStatus addServerDownloadStatus(ServerDownloadStatus serverDownload){
		// The key comes from the status's own server. Returns the status previously held under
		// that name, or null.
		return	getServers().put(serverDownload.getServer().getServerName(), serverDownload);
	}

	/**
	 * Remove the ServerDownloadStatus from the server list
	 *
	 * @param serverName
	 * @return ServerDownloadStatus
	 */
	protected ServerDownloadStatus removeServerDownloadStatus(String serverName){
		// Removes by exact name and returns the removed status, or null.
		return servers.remove(serverName);
	}

	/**
	 * Gets the server statuses on this class.
	 *
	 * @return Map
	 */
	public Map<String, ServerDownloadStatus> getServers() {
		return servers;
	}

	/**
	 * Sets the server statuses on this class.
	 *
	 * @param servers
	 */
	public void setServers(Map<String, ServerDownloadStatus> servers) {
		// The given map replaces the current one and is used as is.
		this.servers = servers;
	}

	/**
	 * Gets the Dashboard Entity Manager for this class.
	 *
	 * @return DashboardEntityManager
	 */
	public DashboardEntityManager getDashboardEntityManager() {
		return dashboardEntityManager;
	}
	/**
	 * Sets the Dashboard Entity Manager for this class.
	 *
	 * @param dashboardEntityManager
	 */
	public void setDashboardEntityManager(
			DashboardEntityManager dashboardEntityManager) {
		this.dashboardEntityManager = dashboardEntityManager;
	}

	/**
	 * Gets the repository for this class.
	 *
	 * @return Repository
	 */
	public WesDashboardDataRepository getRepository() {
		return repository;
	}

	/**
	 * Retrieve the ServerDownloadStatus with the passed in serverName, or 
	 * create a new one if the status doesn't yet exist.
	 *
	 * @param serverName
	 * @return ServerDownloadStatus
	 */
	private ServerDownloadStatus getOrCreateServerDownloadStatus(String serverName) {
		// Get the download statuses for this server (if they exist).
		ServerDownloadStatus serverDownloadStatus = servers.get(serverName);
		// A new status is not put in the map here. Callers add it after updating and saving.
		if (serverDownloadStatus == null) {
			// Not known in memory yet, so create a new ServerDownloadStatus.
			serverDownloadStatus = new ServerDownloadStatus(getDashboardEntityManager().getDashboard(), getDashboardEntityManager().getServer(serverName));
		}
		
		return serverDownloadStatus;
	}

}
