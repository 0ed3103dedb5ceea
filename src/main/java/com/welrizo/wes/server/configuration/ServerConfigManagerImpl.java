/*
 * Keeps an in-memory map of server configurations keyed by lowercased server name, preloaded from
 * the repository for the current dashboard once Spring has injected the collaborators. Each
 * configuration event lowercases the server name, then reuses the cached entry or builds a new one
 * tied to the dashboard and server. It changes one config section, saves it through the repository
 * and puts the saved object back into the cache. Reads are served from the map only.
 */
package com.welrizo.wes.server.configuration;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.ReceiveConfig;
import com.welrizo.wes.dashboard.model.RulesConfig;
import com.welrizo.wes.dashboard.model.ServerConfig;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.event.receive.ReceiveConnectionConfigEvent;
import com.welrizo.wes.event.rules.RulesConfigEvent;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class ServerConfigManagerImpl implements InitializingBean, ServerConfigManager {

	private static Logger logger = Logger.getLogger(ServerConfigManagerImpl.class);
	/**
	 * Each single map call is synchronized; keys are lowercase because addServerConfig is the only
	 * method that inserts.
	 */
	private Map<String, ServerConfig> servers = Collections.synchronizedMap(new HashMap<String, ServerConfig>(0));
	
	DashboardEntityManager dashboardEntityManager = null;
	WesDashboardDataRepository wesDashboardDataRepository = null;
		
	public ServerConfigManagerImpl(DashboardEntityManager dashboardEntityManager, WesDashboardDataRepository wesDashboardDataRepository) {
		this.dashboardEntityManager = dashboardEntityManager;
		this.wesDashboardDataRepository = wesDashboardDataRepository;
	}

	@Override
	public ServerConfig getServerConfig(String serverName){
		// No lowercasing here, so callers must pass the lowercased name: "Web1" misses an entry
		// stored under "web1".
		return servers.get(serverName);
	}

	@Override
	public List<ServerConfig> getServerConfig(){
		// Returns a new list, so callers can change it without altering the cache.
		return new ArrayList<ServerConfig>(servers.values());
	}

	@Override
	public void updateReceiveConfig(ReceiveConnectionConfigEvent receiveConnectionConfigEvent){
		
		String serverName = receiveConnectionConfigEvent.getServerName();
		// Lowercased so it matches the cache keys written by addServerConfig.
		serverName = serverName.toLowerCase();
		ServerConfig serverConfig = null;
		
		if (getServerConfig(serverName)!=null) {
			serverConfig = servers.get(serverName);
		} else {
			logger.info("New server found: "+serverName);
			serverConfig = new ServerConfig();
			serverConfig.setDashboard(dashboardEntityManager.getDashboard());
			serverConfig.setServer(dashboardEntityManager.getServer(serverName));
		}
		
		ReceiveConfig receiveServiceConfig = serverConfig.getReceiveConfig();
		receiveServiceConfig.setReputationEnabled(receiveConnectionConfigEvent.isReputationEnabled());
		receiveServiceConfig.setLastUpdated(WesTimestampHelper.getTimestamp());
		serverConfig.setReceiveConfig(receiveServiceConfig);
		
		// The object returned by the save, not the one just edited, is the one cached, under the
		// name taken from its server.
		serverConfig = wesDashboardDataRepository.saveServerConfiguration(serverConfig);
		addServerConfig(serverConfig);
		
	}
	
	@Override
	public void updateRulesConfig(RulesConfigEvent rulesConfigEvent){
	
		String serverName = rulesConfigEvent.getServerName();
		serverName = serverName.toLowerCase();
		ServerConfig serverConfig = null;
		
		if (getServerConfig(serverName)!=null) {
			serverConfig = getServerConfig(serverName);
		} else {
			logger.info("New server found: "+serverName);
			serverConfig = new ServerConfig();
			serverConfig.setDashboard(dashboardEntityManager.getDashboard());
			serverConfig.setServer(dashboardEntityManager.getServer(serverName));
		}
		
		// Same flow as updateReceiveConfig, but only the rules section and its timestamp change;
		// the receive section is saved as it stands.
		RulesConfig rulesServiceConfig = serverConfig.getRulesConfig();

		// set params as contained in rulesConfigEvent.
		rulesServiceConfig.setAsaEnabled(rulesConfigEvent.isAsaEnabled());
		rulesServiceConfig.setAsaError(rulesConfigEvent.isAsaError());
		rulesServiceConfig.setUrlEnabled(rulesConfigEvent.isUrlEnabled());
		rulesServiceConfig.setUrlError(rulesConfigEvent.isUrlError());
		rulesServiceConfig.setComplianceEnabled(rulesConfigEvent.isComplianceEnabled());
		rulesServiceConfig.setComplianceError(rulesConfigEvent.isComplianceError());
		rulesServiceConfig.setDssEnabled(rulesConfigEvent.isDssEnabled());
		rulesServiceConfig.setDssConfigured(rulesConfigEvent.isDssConfigured());
		rulesServiceConfig.setLastUpdated(WesTimestampHelper.getTimestamp());
		
		serverConfig.setRulesConfig(rulesServiceConfig);
		
		serverConfig = wesDashboardDataRepository.saveServerConfiguration(serverConfig);
		addServerConfig(serverConfig);
		
	
	}
	
	public void addServerConfig(ServerConfig serverConfig){
		// The key comes from the config's server entity rather than from the event, so getServer()
		// must be set; an existing entry with the same name is replaced.
		String servername = serverConfig.getServer().getServerName().toLowerCase();
		servers.put(servername, serverConfig);
		
	}
	
	public void removeServerConfig(String serverName){
		// The name is used as given, so it must already be lowercase to remove anything.
		servers.remove(serverName);
	}

	/**
	 * Called by Spring after all injections have been made and before the Bean
	 * is actually used.
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {

		// Load in all the server configurations for the dashboard
		List<ServerConfig> configList = wesDashboardDataRepository.getServerConfigurations(dashboardEntityManager.getDashboard());
		// Configs whose names differ only by case collapse to one key, and the last one loaded
		// wins.
		for(ServerConfig config : configList) {
			addServerConfig(config);
		}

	}


}
