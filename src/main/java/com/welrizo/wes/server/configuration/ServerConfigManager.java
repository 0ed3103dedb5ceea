/*
 * Defines access to cached server configurations, looked up by server name or listed in full, and
 * the updates applied from receive-connection and rules configuration events.
 */
package com.welrizo.wes.server.configuration;

import com.welrizo.wes.dashboard.model.ServerConfig;
import com.welrizo.wes.event.receive.ReceiveConnectionConfigEvent;
import com.welrizo.wes.event.rules.RulesConfigEvent;

import java.util.List;

public interface ServerConfigManager {
	
	public ServerConfig getServerConfig(String serverName);
	public List<ServerConfig> getServerConfig();
	public void updateReceiveConfig(ReceiveConnectionConfigEvent receiveConnectionConfigEvent);
	public void updateRulesConfig(RulesConfigEvent rulesConfigEvent);
	
}
