package com.welrizo.wes.data.queue;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerQueueData;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.event.admin.AdminQueueSizeEvent;
import com.welrizo.wes.utilities.data.QueueSize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * The in-memory processor for the queue data.
 * 
 * Uses the WesDashboardDataRepository to save to the database, and reads
 * from it only on start-up.
 */
public class QueueDataManagerImpl implements QueueDataManager, InitializingBean {

    private static Logger logger = Logger.getLogger(QueueDataManagerImpl.class);
    
    private DashboardEntityManager dashboardEntityManager = null;
    WesDashboardDataRepository wesDashboardDataRepository = null;
        
    /*
     * A Map of ServerQueueData objets, with the server name as the key.
     */
    private Map<String, ServerQueueData> servers = new HashMap<String, ServerQueueData>(0);    
    
    public QueueDataManagerImpl(DashboardEntityManager dashboardEntityManager, WesDashboardDataRepository wesDashboardDataRepository) {
        super();
        this.setDashboardEntityManager(dashboardEntityManager);
        this.setWesDashboardDataRepository(wesDashboardDataRepository);
    }
    
    
    
      
    /* (non-Javadoc)
     * @see com.welrizo.wes.data.queue.QueueDataManager#getServerQueueData(java.lang.String)
     */
    public ServerQueueData getServerQueueData(String serverName) {       
        // Logged at info level on every lookup.
        logger.info("Call to getServerQueueData() for " + serverName);
        return getServers().get(serverName);
    }         
    
    // Returns the data of the server that was updated most recently
    public ServerQueueData getLatestServerQueueData() {
        ServerQueueData data = null;
        Server server = null;
        // Starting at 0 means an entry dated at or before the epoch is never chosen. Every entry
        // must have a non-null last-updated time.
        Long lastUpdated = 0L;
        for (ServerQueueData serverQueueData : servers.values()) {
            // The comparison is strict, so on a tie the entry seen first in the map's iteration
            // order wins.
            if (serverQueueData.getLastUpdated().getTime() > lastUpdated ) {
                lastUpdated = serverQueueData.getLastUpdated().getTime();
                server = serverQueueData.getServer();
            }
        }
        // Stays null when the map is empty.
        if (server != null) {
            data = servers.get(server.getServerName());
        }
        
        return data;
    }
    
    
    /* (non-Javadoc)
     * @see com.welrizo.wes.data.queue.QueueDataManager#updateQueueData(com.welrizo.wes.event.admin.AdminQueueSizeEvent)
     */
    public void updateQueueData(AdminQueueSizeEvent adminQueueSizeEvent) {
        logger.info("updateQueueData() called with " + adminQueueSizeEvent);
        
        // Get the Dashboard associated with the server THIS MUST MUST NEVER BE NULL
        Dashboard dashboard = getDashboardEntityManager().getDashboard();
        
        // Get the Server associated with the queue event. THIS MUST MUST NEVER BE NULL
        Server server = getDashboardEntityManager().getServer(adminQueueSizeEvent.getServerName());
        
        // Get the existing ServerQueueData object or create a new one
        ServerQueueData serverQueueData = getServerQueueData(server.getServerName());
        // A new object gets its dashboard and server here. It only reaches the map after the save
        // below.
        if ( serverQueueData == null) {
            logger.debug("New ServerQueueData for " + server.getServerName());
            serverQueueData = new ServerQueueData();
            serverQueueData.setDashboard(dashboard);
            serverQueueData.setServer(server);
        }
        
        // Update the queueData with the new queue data
        Long dataDate = adminQueueSizeEvent.getServerTime();
        for (QueueSize queueSize : adminQueueSizeEvent.getQueues()){
            String queueName = queueSize.getQueueName();
            Long dataValue = queueSize.getSize();
            // Find the Queue associated with the queue name
            Queue queue = getDashboardEntityManager().getQueue(queueName);
                        
            // Every queue in the event takes the event's single server time as its data date.
            serverQueueData.updateQueueSize(queue, dataDate, dataValue);            
        }
        
        // Save the ServerQueueData via the repo
        serverQueueData = getWesDashboardDataRepository().saveServerQueueData(serverQueueData);
        
        // Save the new data in the servers map
        getServers().put(server.getServerName(), serverQueueData);
        
        logger.info("End of updateQueueData()");
    }

    
    /* (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     * 
     * Called by Spring on start-up, loads the ServerQueueData for each server.
     */
    public void afterPropertiesSet() throws Exception {
        logger.debug("Loading ServerQueueData from the repository on start-up...");
        List<ServerQueueData> serverQueueDataList = getWesDashboardDataRepository().getServerQueueData(getDashboardEntityManager().getDashboard());
        // Load the server-name keyed map with each of the servers and their ServerQueueData
        int serverCount = 0;
        // A later entry with the same server name overwrites an earlier one. serverCount counts
        // entries read, not distinct servers.
        for (ServerQueueData sqd : serverQueueDataList) {
            String serverName = sqd.getServer().getServerName();
            getServers().put(serverName, sqd);
            serverCount++;
        }
        logger.debug("Finished loading ServerQueueData, found data for " + serverCount + " servers.");
    }     
    
    
        
    /**
	 * @return the dashboardEntityManager
	 */
	public DashboardEntityManager getDashboardEntityManager() {
		return dashboardEntityManager;
	}

	/**
	 * @param dashboardEntityManager the dashboardEntityManager to set
	 */
	public void setDashboardEntityManager(
			DashboardEntityManager dashboardEntityManager) {
		this.dashboardEntityManager = dashboardEntityManager;
	}

	/**
	 * @return the wesDashboardDataRepository
	 */
	public WesDashboardDataRepository getWesDashboardDataRepository() {
		return wesDashboardDataRepository;
	}

	/**
	 * @param wesDashboardDataRepository the wesDashboardDataRepository to set
	 */
	public void setWesDashboardDataRepository(
			WesDashboardDataRepository wesDashboardDataRepository) {
		this.wesDashboardDataRepository = wesDashboardDataRepository;
	}	

	/**
	 * @return the servers
	 */
	public Map<String, ServerQueueData> getServers() {
		return servers;
	}

	/**
	 * @param servers the servers to set
	 */
	public void setServers(Map<String, ServerQueueData> servers) {
		// Replacing the map drops every cached entry.
		this.servers = servers;
	}

}
