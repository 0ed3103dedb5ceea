/*
 * Keeps an in-memory map from server name to ServerStatus and passes each heart beat or task
 * result to the matching entry. All three reporting methods go through getOrCreateServer. It tries
 * the exact name, then its upper-case form, and only then builds a new ServerStatus from the
 * Server that the dashboard entity manager returns. Readers get the stored entries and the map's
 * live key set directly.
 */
package com.welrizo.wes.server.status;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Server;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServerStatusManagerImpl implements ServerStatusManager {

    /**
     * Keys come from Server.getServerName() when entries are added, so a lookup by a caller's name
     * finds an entry only if the two names agree.
     */
    private Map<String, ServerStatus> servers = new HashMap<String, ServerStatus>(0);
    
    private DashboardEntityManager entityManager = null;
    private static Logger logger = Logger.getLogger(ServerStatusManagerImpl.class);
    /**
     * @param entityManager the entity manager used to look up servers
     */
    public ServerStatusManagerImpl(DashboardEntityManager entityManager) {
        this.entityManager = entityManager;
    }
    
    /* (non-Javadoc)
     * @see com.welrizo.wes.server.status.ServerStatusManager#heartBeat(java.lang.String, com.welrizo.wes.server.status.ServiceType, java.lang.Long)
     */
    @Override
    public void heartBeat(String serverName, ServiceType type, Long heartBeat) {
        ServerStatus serverStatus = null;
        
        // A beat from a server with no entry creates one, so the first report registers the
        // server.
        serverStatus = getOrCreateServer(serverName);
        
        serverStatus.heartBeat(type, heartBeat);
    }


    /* (non-Javadoc)
     * @see com.welrizo.wes.server.status.ServerStatusManager#scheduledTaskFailed(java.lang.String, com.welrizo.wes.server.status.SchedulerTaskType, java.lang.Long)
     */
    @Override
    public void scheduledTaskFailed(String server, SchedulerTaskType type, Long nextUpdate) {
        ServerStatus serverStatus = getOrCreateServer(server);
        serverStatus.schedulerTaskFailed(type, nextUpdate);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.server.status.ServerStatusManager#scheduledTaskSucceeded(java.lang.String, com.welrizo.wes.server.status.SchedulerTaskType)
     */
    @Override
    public void scheduledTaskSucceeded(String server, SchedulerTaskType type) {
        ServerStatus serverStatus = getOrCreateServer(server);
        serverStatus.schedulerTaskSucceeded(type);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.server.status.ServerStatusManager#getServerNames()
     */
    @Override
    public Collection<String> getServerNames() {
        // Returns the map's key set view, which reflects later additions and removals.
        return servers.keySet();
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.server.status.ServerStatusManager#getServerStatus(java.lang.String)
     */
    @Override
    public ServerStatus getServerStatus(String serverName) {
        // Exact-name lookup with no case folding; returns null for a server never added.
        return servers.get(serverName);
    }

    public void addServerStatus(ServerStatus serverStatus) {
        // Replaces any entry already stored under the same server name; the Server must be
        // non-null because its name is read here.
        servers.put(serverStatus.getServer().getServerName(), serverStatus);
    }
    
    public void removeServerStatus(String serverName) {
        servers.remove(serverName);
    }
    
    private ServerStatus getOrCreateServer(String serverName) {
        ServerStatus serverStatus = null;
        
        
        // Without an exact match the upper-case form is tried next. For example, "web1" finds an
        // entry stored as "WEB1" instead of creating a second one.
        if(getServerStatus(serverName) != null) {
            serverStatus = servers.get(serverName);
        } else {
            //the name may be known in upper case, so try that form before creating a new entry
            String serverNameUpper = serverName.toUpperCase();
            logger.info("$$$$$$$$$$$$$$$$$$$: " + serverNameUpper);
            if(getServerStatus(serverNameUpper) != null)
            {
                serverStatus = servers.get(serverNameUpper);
            } else {

            if (logger.isInfoEnabled()) {
                logger.info("Adding status information for new server: " + serverName);
            }
            // A new entry is looked up by the name as passed, not upper-cased. It is then keyed by
            // that Server's own name.
            Server server = entityManager.getServer(serverName);
            serverStatus = new ServerStatus(server);
            addServerStatus(serverStatus);
            }
        }
        
        return serverStatus;
    }
}
