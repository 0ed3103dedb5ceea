/*
 * Keeps an in-memory map from server name to folder data, loaded from the repository for the
 * current dashboard when Spring calls afterPropertiesSet. Rule folder-size events update the
 * in-folder part of a server's entry and send count events update its out-folder part. Both update
 * paths find or create the entry, change the relevant part in place, save the whole entry through
 * the repository and put the returned object back into the map. Readers get either one entry by
 * name or a list copied from the map.
 */
package com.welrizo.wes.data.folder;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.InFolderData;
import com.welrizo.wes.dashboard.model.OutFolderData;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerFolderData;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.event.rules.RulesInFolderSizeEvent;
import com.welrizo.wes.event.send.SendCountEvent;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

public class FolderDataManagerImpl implements FolderDataManager,
        InitializingBean {
    /**
     * One object per server holds both the in-folder and the out-folder state, so both update
     * methods work on the same entry; the key is the name in the entry's own Server.
     */
    private Map<String, ServerFolderData> servers = new HashMap<String, ServerFolderData>(
            0);

    private WesDashboardDataRepository repository;
    private DashboardEntityManager entityManager;

    //------------------------------------------------------
    // Constructor
    //------------------------------------------------------

    /**
     * @param repository
     * @param entityManager
     */
    public FolderDataManagerImpl(WesDashboardDataRepository repository,
            DashboardEntityManager entityManager) {
        super();
        this.repository = repository;
        this.entityManager = entityManager;
    }

    //------------------------------------------------------
    // Get & Set Methods
    //------------------------------------------------------

    /**
     * Repository bean setter
     * 
     * @param repository
     */
    public void setRepository(WesDashboardDataRepository repository) {
        this.repository = repository;
    }

    /**
     * Entity Manager setter
     * 
     * @param entityManager
     */
    public void setEntityManager(DashboardEntityManager entityManager) {
        this.entityManager = entityManager;
    }

    //------------------------------------------------------
    // Get Methods
    //------------------------------------------------------

    /**
     * Returns the ServerFolderData object for the server.
     * 
     * @param serverName
     * @return
     */
    public ServerFolderData getServerFolderData(String serverName) {
        // Returns null when no event or stored row has yet produced an entry for the name.
        return servers.get(serverName);
    }

    /**
     * Returns all of the ServerFolderData objects
     * 
     * @return
     */
    public List<ServerFolderData> getServerFolderData() {
        // Copies the values into a new list, so later map changes don't alter it, though the list
        // holds the same objects as the map.
        return new ArrayList<ServerFolderData>(servers.values());
    }

    //------------------------------------------------------
    // Update Methods
    //------------------------------------------------------

    /**
     * Updates the In Folder data associated with the event.
     */
    public void updateInFolderData(RulesInFolderSizeEvent event) {
        String serverName = event.getServerName();
        ServerFolderData serverFolder = servers.get(serverName);

        if (serverFolder == null) {
            // The new entry is already in the map when this returns, before the folder values are
            // set or the entry is saved.
            serverFolder = createServerFolderData(serverName);
        }

        // Only the in-folder part is changed; the out-folder values already on the entry are saved
        // along with it unchanged.
        InFolderData inFolder = serverFolder.getInFolder();
        // The event's server time is passed straight to the Timestamp constructor as milliseconds,
        // while the out-folder path builds its timestamp through WesTimestampHelper.
        inFolder.setLastUpdated(new Timestamp(event.getServerTime()));
        inFolder.setFolderSize(event.getInFolderSize());

        // The object the repository returns replaces the local one, so the map caches the saved
        // instance.
        serverFolder = repository.saveFolderData(serverFolder);
        addServerFolderData(serverFolder);
    }

    /**
     * Updates the Out Folder data associated with the event.
     */
    public void updateOutFolderData(SendCountEvent event) {
        String serverName = event.getServerName();
        ServerFolderData serverFolder = servers.get(serverName);

        if (serverFolder == null) {
            serverFolder = createServerFolderData(serverName);
        }

        OutFolderData outFolder = serverFolder.getOutFolder();
        outFolder.setLastUpdated(WesTimestampHelper.getTimestamp(event
                .getServerTime()));
        // Pending, retrying and dead counts are copied from the event as they are; the in-folder
        // part is left untouched.
        outFolder.setPending(event.getPending());
        outFolder.setRetrying(event.getRetrying());
        outFolder.setDead(event.getDead());

        serverFolder = repository.saveFolderData(serverFolder);
        addServerFolderData(serverFolder);
    }

    //------------------------------------------------------
    // Initialization and Load methods
    //------------------------------------------------------

    /**
     * Loads the ServerFolderData objects from the repository
     */
    public void afterPropertiesSet() throws Exception {
        // Needs the repository and the entity manager, given to the constructor or the setters,
        // before Spring calls this.
        loadServerFolderData();
    }

    /**
     * Loads the ServerFolderData objects from the repository
     */
    private void loadServerFolderData() {
        List<ServerFolderData> currentServers = repository
                .getFolderData(entityManager.getDashboard());

        for (ServerFolderData server : currentServers) {
            // If two rows carry servers with the same name, the later row replaces the earlier in
            // the map.
            addServerFolderData(server);
        }
    }

    /**
     * Creates the ServerFolderData associated with the name supplied.
     * 
     * @param serverName
     * @return
     */
    private ServerFolderData createServerFolderData(String serverName) {
        Dashboard dashboard = entityManager.getDashboard();
        Server server = entityManager.getServer(serverName);
        ServerFolderData serverFolder = new ServerFolderData(dashboard, server);
        addServerFolderData(serverFolder);

        return serverFolder;
    }

    /**
     * Adds the folder data object to the map.
     * 
     * @param serverFolder
     * @return
     */
    protected ServerFolderData addServerFolderData(ServerFolderData serverFolder) {
        // Returns the entry previously stored under that server name, or null when there was none.
        return servers.put(serverFolder.getServer().getServerName(),
                serverFolder);
    }

    /**
     * Removes a ServerFolderData record from the map.
     * 
     * @param serverName
     */
    protected ServerFolderData removeServerFolderData(String serverName) {
        // Returns the removed entry, or null when no entry was stored under the name.
        return servers.remove(serverName);
    }
}
