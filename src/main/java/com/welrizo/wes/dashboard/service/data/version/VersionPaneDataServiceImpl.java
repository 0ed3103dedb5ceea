/*
 * Prepares the dashboard's version pane from the ServerVersionManager and SubscriptionManager.
 * Each version method wraps every reported server in a ServerVersionDTO and returns all of them
 * only when the servers differ; otherwise it returns just the first, so the pane shows one line
 * when every server matches. getServerSubscription summarises only the first subscription the
 * manager returns.
 */
package com.welrizo.wes.dashboard.service.data.version;

import com.welrizo.wes.dashboard.model.ServerSubscription;
import com.welrizo.wes.dashboard.model.ServerVersion;
import com.welrizo.wes.server.version.ServerVersionManager;
import com.welrizo.wes.subscriptions.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class VersionPaneDataServiceImpl implements VersionPaneDataService {
	
	private ServerVersionManager serverVersionManager;
	private SubscriptionManager subscriptionManager;
	
	public VersionPaneDataServiceImpl(){
		serverVersionManager = null;
		subscriptionManager = null;
	}

	public VersionPaneDataServiceImpl(ServerVersionManager serverVersionManager,
			SubscriptionManager subscriptionManager) {
		this.serverVersionManager = serverVersionManager;
		this.subscriptionManager = subscriptionManager;
	}

	public List<ServerVersionDTO> getWesVersions() {
		List<ServerVersionDTO> versions = new ArrayList<ServerVersionDTO>(0);
		Boolean mixed = false;
		// Set once to the first server's DTO and never moved, so each later server is compared
		// against the first one, not against its neighbour.
		ServerVersionDTO previousVersion = null;
		List<ServerVersion> serverVersionList = this.getServerVersionManager().getServerVersion();
		
		// A null or empty result from the manager yields an empty list.
		if (serverVersionList != null && serverVersionList.size() > 0) {
			for (ServerVersion version: serverVersionList) {
				ServerVersionDTO dto = new ServerVersionDTO(version);
				versions.add(dto);
				
				if (!mixed) {
					if (previousVersion == null) {
						previousVersion = dto;
					} else if (!previousVersion.getWesVersion().equals(dto.getWesVersion()) ||
							!previousVersion.getWesSP().equals(dto.getWesSP()) ||
							!previousVersion.getWesHF().equals(dto.getWesHF())) {
							mixed = true;
					}
				}
			}
	
			if (!mixed) {
				// Every server matched, so only the first entry is kept; for example, two servers
				// with the same version, SP and HF give one DTO. The result is a subList view of
				// the list built above.
				versions = versions.subList(0, 1);
			}
		}
		return versions;
	}

	
	public List<ServerVersionDTO> getOsVersions() {
		List<ServerVersionDTO> versions = new ArrayList<ServerVersionDTO>(0);
		Boolean mixed = false;
		ServerVersionDTO previousVersion = null;
		List<ServerVersion> serverVersionList = this.getServerVersionManager().getServerVersion();
		
		if (serverVersionList != null && serverVersionList.size() > 0) {
			for (ServerVersion version: serverVersionList) {
				ServerVersionDTO dto = new ServerVersionDTO(version);
				versions.add(dto);
				
				// Compares the cleaned OS strings, so servers whose OS text differs only by vendor
				// prefix or build number count as the same.
				if (!mixed) {
					if (previousVersion == null) {
						previousVersion = dto;
					} else if (!previousVersion.getOsVersion().equals(dto.getOsVersion()) ||
							!previousVersion.getOsSP().equals(dto.getOsSP())) {
							mixed = true;
					}
				}
			}
	
			if (!mixed) {
				versions = versions.subList(0, 1);
			}
		}

		return versions;
	}
	
	public ServerSubscriptionDTO getServerSubscription() {
		ServerSubscriptionDTO dto = null;
		List<ServerSubscription> subscriptions = subscriptionManager.getServerSubscriptions();
		// The result is null, not an empty DTO, when the manager reports no subscriptions, and any
		// subscriptions after the first are ignored.
		if (subscriptions != null && subscriptions.size() > 0) {
			dto = new ServerSubscriptionDTO(subscriptions.get(0));
		}
		
		return dto;
	}

	public ServerVersionManager getServerVersionManager() {
		return serverVersionManager;
	}

	public void setServerVersionManager(ServerVersionManager serverVersionManager) {
		this.serverVersionManager = serverVersionManager;
	}

	public SubscriptionManager getSubscriptionManager() {
		return subscriptionManager;
	}

	public void setSubscriptionManager(SubscriptionManager subscriptionManager) {
		this.subscriptionManager = subscriptionManager;
	}
	
}
