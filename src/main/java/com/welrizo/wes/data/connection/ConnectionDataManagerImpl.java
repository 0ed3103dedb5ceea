/*
 * Keeps an in-memory map from server name to connection data, filled from the repository at
 * start-up and refreshed on each connection count event. Spring calls afterPropertiesSet after
 * construction; it reads the rows for the entity manager's current dashboard. Each update finds or
 * creates the server's entry, applies the accepted and denied counts, saves it through the
 * repository and puts the returned object back in the map, so later reads see the saved instance.
 */
package com.welrizo.wes.data.connection;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerConnectionData;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.event.receive.ReceiveConnectionCountEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

public class ConnectionDataManagerImpl
    implements ConnectionDataManager, InitializingBean
{
    /**
     * Keyed by the name held in each entry's own Server, not by a name passed in; a later put
     * under the same name replaces the earlier entry.
     */
    private Map<String,ServerConnectionData> servers = new HashMap<String,ServerConnectionData>( 0 );
    private WesDashboardDataRepository repository;
    private DashboardEntityManager entityManager;

    /**
     * @param repository
     * @param entityManager
     */
    public ConnectionDataManagerImpl( WesDashboardDataRepository repository,
                                      DashboardEntityManager entityManager )
    {
        super();
        this.repository = repository;
        this.entityManager = entityManager;
    }

    /**
     * Repository bean setter
     * 
     * @param repository
     */
    public void setRepository( WesDashboardDataRepository repository )
    {
        this.repository = repository;
    }

    /**
     * Entity Manager setter
     * 
     * @param entityManager
     */
    public void setEntityManager( DashboardEntityManager entityManager )
    {
        this.entityManager = entityManager;
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.connection.ConnectionDataManager# getServerConnectionData(java.lang.String)
     */
    public ServerConnectionData getServerConnectionData( String serverName )
    {
        // Returns null when no entry exists for the name, as happens before the first event for a
        // new server.
        return servers.get( serverName );
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.connection.ConnectionDataManager# getServerConnectionData()
     */
    public List<ServerConnectionData> getServerConnectionData()
    {
        // Copies the values into a new list, so later map changes don't alter it, but the list
        // holds the same objects the map holds.
        return new ArrayList<ServerConnectionData>( servers.values() );
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.connection.ConnectionDataManager# updateConnectionData(com.welrizo.wes.event.receive.ReceiveConnectionCountEvent)
     */
    public void updateConnectionData( ReceiveConnectionCountEvent event )
    {
        String serverName = event.getServerName();
        ServerConnectionData serverConnection = getServerConnectionData( serverName );

        // A server seen for the first time gets a fresh entry, which createServerConnectionData
        // has already placed in the map before any counts are applied.
        if ( serverConnection == null )
        {
            serverConnection = createServerConnectionData( serverName );
        }

        serverConnection.updateConnectionCount( event.getServerTime(),
                                                event.getAccepted(),
                                                event.getDenied() );
        // The repository's return value replaces the local reference so the map caches what was
        // saved rather than the object built here.
        serverConnection = repository.saveServerConnectionData( serverConnection );
        addServerConnectionData( serverConnection );
    }

    /**
     * Loads the ServerConenctionData objects from the repository
     */
    public void afterPropertiesSet() throws Exception
    {
        // Needs both the repository and the entity manager, given to the constructor or the
        // setters, before Spring calls this.
        loadServerConnectionData();
    }

    /**
     * Loads the ServerConenctionData objects from the repository
     */
    private void loadServerConnectionData()
    {
        Dashboard dashboard = entityManager.getDashboard();
        List<ServerConnectionData> currentServers = repository.getServerConnectionData( dashboard );

        for ( ServerConnectionData server : currentServers )
        {
            // If the repository returns two rows whose servers share a name, the later one wins.
            addServerConnectionData( server );
        }
    }

    /**
     * Creates a new ServerConnectionData object and adds it to the map.
     * 
     * @param serverName
     * @return
     */
    private ServerConnectionData createServerConnectionData( String serverName )
    {
        Dashboard dashboard = entityManager.getDashboard();
        Server server = entityManager.getServer( serverName );
        ServerConnectionData serverConnection = new ServerConnectionData( dashboard, server );
        addServerConnectionData( serverConnection );

        return serverConnection;
    }

    /**
     * Adds a new ServerConnectionData ojbect to the map.
     * 
     * @param serverConnection
     */
    protected ServerConnectionData addServerConnectionData( ServerConnectionData serverConnection )
    {
        // Returns the entry previously held under that name, or null if there was none.
        return servers.put( serverConnection.getServer().getServerName(), serverConnection );
    }

    /**
     * Removes a ServerConnectionData record from the map.
     * 
     * @param serverName
     */
    protected ServerConnectionData removeServerConnectionData( String serverName )
    {
        return servers.remove( serverName );
    }
}
