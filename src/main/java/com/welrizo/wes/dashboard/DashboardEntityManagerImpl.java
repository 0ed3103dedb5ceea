/*
 * Keeps an in-memory cache of one dashboard and of all servers and queues, loaded from
 * WesDashboardDataRepository when the object is constructed. getServer and getQueue work as
 * get-or-create: a cached entity is returned if present. Otherwise a new one is built and saved
 * through the repository, and the instance the repository returns is cached under its name. Each
 * get-or-create runs in a block locked on its synchronized map, so the check and the insert act as
 * one step. The cache is loaded only by the constructor, so repository rows added later by other
 * means are not seen.
 */
package com.welrizo.wes.dashboard;

import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/** The dashboard entity manager implementation */
public class DashboardEntityManagerImpl implements DashboardEntityManager {

    private String dashboardName = null;
    private Dashboard dashboard = null;
    private Map<String, Server> servers = Collections
            .synchronizedMap(new HashMap<String, Server>(0));
    private Map<String, Queue> queues = Collections
            .synchronizedMap(new HashMap<String, Queue>(0));
    private WesDashboardDataRepository wesDashboardDataRepository = null;

    /** Logger. */
    private static Logger logger = Logger.getLogger(DashboardEntityManagerImpl.class);
    
	/**
	 * Loads the dashboard, servers and queues from the repository.
	 * 
	 * @param dashboardName the dashboard name
	 * @param wesDashboardDataRepository the repository
	 */
    public DashboardEntityManagerImpl(
            String dashboardName, WesDashboardDataRepository wesDashboardDataRepository) {

    	// The name must be set before refreshDashboard, which reads it. The repository must be set
    	// before any of the three refresh calls.
    	setDashboardName(dashboardName);
    	logger.info("This is dashboard: " + this.getDashboardName());
    	this.wesDashboardDataRepository = wesDashboardDataRepository;
        
        refreshDashboard();
        refreshServerMap();
        refreshQueueMap();
    }
    
	/**
	 * @param serverName the server name
	 * @return a server retrieved from the server map, or a new one saved to
	 *         the repository if it is not there
	 */
    @Override
	public Server getServer(String serverName) {

		// Blank names are rejected too: "  " trims to empty and throws.
		if (serverName == null || serverName.trim().isEmpty()) {
			logger.warn("No server name specified");
			throw new IllegalArgumentException("Server name required.");
		}
		
		Server server = null;
		
		// Locking the map makes the check, save and put atomic, so two threads asking for the same
		// new name save only one server.
		synchronized (servers) {
			if (servers.containsKey(serverName)) {
				server = servers.get(serverName);
				logger.debug("Retrieving server: " + serverName);
			} else {
				server = new Server();
				server.setServerName(serverName);
				// The instance returned by the repository replaces the local one, so the cache
				// holds what the repository gave back.
				server = wesDashboardDataRepository.saveServer(server);
				servers.put(serverName, server);
				logger.debug("New server: " + serverName);
			}
		}
		
		return server;
	}

    @Override    
	public List<Server> getServers() {
    	// A new list is returned, so callers can change it without touching the cache. Its order
    	// follows the HashMap and is not fixed.
    	return new ArrayList<Server>(servers.values());
	}
	
    @Override    
	public Dashboard getDashboard() {
    	
    	return dashboard;
	}
    
    @Override
	public Queue getQueue(String queueName) {
		
		// Unlike getServer, only null is rejected, so an empty name creates a queue.
		if (queueName == null) {
			logger.warn("No queue name specified");
			throw new IllegalArgumentException("Queue name required.");
		}

		Queue queue = null;
		synchronized (queues) {
			if (queues.containsKey(queueName)) {
				queue = queues.get(queueName);
				logger.debug("Retrieving queue: " + queueName);
			} else {
				queue = new Queue();
				queue.setQueueName(queueName);
				queue = wesDashboardDataRepository.saveQueue(queue);
				queues.put(queueName, queue);
				logger.debug("New queue: " + queueName);
			}
		}
		
		return queue;
	}
	
	private void refreshDashboard(){
		
		dashboard = wesDashboardDataRepository.getDashboard(this.getDashboardName());
		if(dashboard == null){
			dashboard = new Dashboard();
			dashboard.setDashboardName(this.getDashboardName());
			wesDashboardDataRepository.saveDashboard(dashboard);
		}
	}

	/** Updates the map of servers from the database. */
	private void refreshServerMap() {
	
		// The map is cleared first so it holds only persisted servers. If two servers share a
		// name, the later one wins.
		servers.clear();
		String serverName = null;
		List<Server> persistedServers = wesDashboardDataRepository.getServers();
		for (Server server : persistedServers) {
			serverName = server.getServerName();
			logger.debug("Found server " + serverName + " in the repository! ");
			servers.put(serverName, server);
		}
	}

	/** Updates the map of queue names from the database. */
	private void refreshQueueMap() {
		
		queues.clear();
		String queueName = null;
		List<Queue> persistedQueues = wesDashboardDataRepository.getQueues();
		for (Queue queue : persistedQueues) {
			queueName = queue.getQueueName();
			logger.debug("Found queue " + queueName + " in the repository!");
			queues.put(queueName, queue);
		}
	}

	private void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	private String getDashboardName() {
		return dashboardName;
	}
}
