/*
 * Caches one ServerVersion per server name and keeps it saved through the dashboard data
 * repository. On startup, afterPropertiesSet fills the cache from the repository for the current
 * dashboard. Each version event copies version and patch values into the cached record, or into a
 * new one tied to the dashboard and server. It then stamps the record and hands it to
 * addServerVersion, which saves it and caches the instance the repository returns. Reads use only
 * the cache.
 */
package com.welrizo.wes.server.version;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.ServerVersion;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.event.admin.AdminServerVersionEvent;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class ServerVersionManagerImpl implements ServerVersionManager, InitializingBean {

    private static Logger logger = Logger.getLogger(ServerVersionManagerImpl.class);

    /**
     * Keyed by Server.getServerName() of each saved or loaded record.
     */
    private Map<String, ServerVersion> versions = new HashMap<String, ServerVersion>(0);
    
    private Long lastChecked = null;
    
    private DashboardEntityManager dashboardEntityManager = null;
    
    WesDashboardDataRepository wesDashboardDataRepository = null;
    
    public ServerVersionManagerImpl(DashboardEntityManager dashboardEntityManager, WesDashboardDataRepository wesDashboardDataRepository) {
        this.dashboardEntityManager = dashboardEntityManager;
        this.wesDashboardDataRepository = wesDashboardDataRepository;
    }

    /**
     * Cache lookup by exact name; null when no version has been loaded or reported for that
     * server.
     */
    @Override
    public ServerVersion getServerVersion(String serverName) {
        return versions.get(serverName);
    }
    
    /**
     * @return all known server versions
     */
    @Override
    public List<ServerVersion> getServerVersion() {
        // A new list is built on each call, so callers can change it without touching the cache;
        // the ServerVersion objects themselves are shared.
        return new ArrayList<ServerVersion>(versions.values());
    }

    /**
     * @param adminServerVersionEvent the event carrying the server's version information
     */
    @Override
    public void updateServerVersion(AdminServerVersionEvent adminServerVersionEvent) {
        String serverName = adminServerVersionEvent.getServerName();
        
        ServerVersion serverVersion = null;
        
        // The event's server name must match a cached key exactly; otherwise a new record is
        // built.
        if (getVersions().containsKey(serverName)) {
            serverVersion = getVersions().get(serverName);
        } else {
            //first status update for this server, create new information and add to list.
            logger.info("Server Version Information for new server: " + serverName);
            serverVersion = new ServerVersion();
            
            // A new record is linked to the current dashboard and to the server the entity manager
            // finds for the event's name.
            serverVersion.setDashboard(getDashboardEntityManager().getDashboard());
            serverVersion.setServer(getDashboardEntityManager().getServer(serverName));
        }
            
        // A cached record is changed in place before saving, so these values stay in memory even
        // if the save fails.
        serverVersion.setWesVersion(adminServerVersionEvent.getWesVersion());
        serverVersion.setWesPatch(adminServerVersionEvent.getWesPatch());
        serverVersion.setOsVersion(adminServerVersionEvent.getOsVersion());
        serverVersion.setOsPatch(adminServerVersionEvent.getOsPatch());
        serverVersion.setLastUpdated(WesTimestampHelper.getTimestamp());

        addServerVersion(serverVersion);
    }

    /**
     * Only the cache changes; no repository call is made.
     */
    public void removeServerVersion(String serverName) {
        versions.remove(serverName);
    }
    
    /**
     * Saves first, then caches the returned object under its server's name. Any exception is
     * logged and swallowed, so a new record that fails to save is not cached and the caller sees
     * no error.
     */
    public void addServerVersion(ServerVersion serverVersion) {
        
        try {
            serverVersion = getWesDashboardDataRepository().saveServerVersion(serverVersion);
            
            getVersions().put(serverVersion.getServer().getServerName(), serverVersion);
        } catch (Exception e) {
            logger.warn("Error saving Server Version info: " + e.getMessage());
        }
        
    }

    /**
     * Spring calls this once the bean's properties are set. The repository is queried before the
     * cache is cleared, so if the query throws, the cache keeps its old contents. For a duplicate
     * server name, the last record wins.
     */
    public void afterPropertiesSet() throws Exception {
        logger.info("Loading server version info from the repository...");
        List<ServerVersion> serverVersionList = getWesDashboardDataRepository().getServerVersions(getDashboardEntityManager().getDashboard());
        getVersions().clear();
        
        for (ServerVersion serverVersion : serverVersionList) {
            getVersions().put(serverVersion.getServer().getServerName(), serverVersion);
        }
        logger.info("Finished loading server version info from the repository.");
        
    }

    /**
     * @param lastChecked the lastChecked to set
     */
    protected void setLastChecked(Long lastChecked) {
        this.lastChecked = lastChecked;
    }

    /**
     * @return the lastChecked
     */
    protected Long getLastChecked() {
        return lastChecked;
    }

    /**
     * @return the versions
     */
    public Map<String, ServerVersion> getVersions() {
        // Returns the live map, not a copy, so changes through it alter the cache.
        return versions;
    }

    /**
     * @param versions the versions to set
     */
    public void setVersions(Map<String, ServerVersion> versions) {
        this.versions = versions;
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
     * @param wesDashboardDataRespository the wesDashboardDataRepository to set
     */
    public void setWesDashboardDataRepository(
            WesDashboardDataRepository wesDashboardDataRespository) {
        this.wesDashboardDataRepository = wesDashboardDataRespository;
    }

}
