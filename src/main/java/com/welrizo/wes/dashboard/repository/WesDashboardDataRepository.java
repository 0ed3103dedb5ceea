package com.welrizo.wes.dashboard.repository;

import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.ExternalServerStatus;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerConfig;
import com.welrizo.wes.dashboard.model.ServerConnectionData;
import com.welrizo.wes.dashboard.model.ServerDatabaseStatus;
import com.welrizo.wes.dashboard.model.ServerDownloadStatus;
import com.welrizo.wes.dashboard.model.ServerFolderData;
import com.welrizo.wes.dashboard.model.ServerQueueData;
import com.welrizo.wes.dashboard.model.ServerSubscription;
import com.welrizo.wes.dashboard.model.ServerVersion;
import com.welrizo.wes.dashboard.model.SystemUsageData;
import com.welrizo.wes.dashboard.model.TrendDataPoint;
import com.welrizo.wes.infrastructure.ExternalServerType;

import java.sql.Timestamp;
import java.util.List;

public interface WesDashboardDataRepository
{
    /* Dashboard */

    /**
     * This will save the passed in Dashboard either as a new record or as an updated record based
     * on whether it has any identifiers in it or not.
     * 
     * @param dashboard
     *            The Dashboard that needs to be persisted.
     * @return The Dashboard that was saved.
     */
    public Dashboard saveDashboard(Dashboard dashboard);

    /**
     * This will get a Dashboard based on the passed in name.
     * 
     * @param name
     *            The name of the Dashboard to search for.
     * @return The Dashboard that matched.
     */
    public Dashboard getDashboard(String name);

    /**
     * This will return a list of all of the Dashboards
     * 
     * @return A list of all the matching Dashboard records
     */
    public List<Dashboard> getDashboards();

    /* Server */

    /**
     * This will save the passed in Server either as a new record or as an updated record based on
     * whether it has any identifiers in it or not.
     * 
     * @param server
     *            The Server that needs to be persisted.
     * @return The Server that was saved.
     */
    public Server saveServer(Server server);

    /**
     * This will get a Server based on the passed in name.
     * 
     * @param name
     *            The name of the Server to search for.
     * @return The Server that matched.
     */
    public Server getServer(String name);

    /**
     * This will return a list of all of the Servers
     * 
     * @return A list of all the matching Server records
     */
    public List<Server> getServers();

    /* Queue */

    /**
     * This will save the passed in Queue either as a new record or as an updated record based on
     * whether it has any identifiers in it or not.
     * 
     * @param queue
     *            The Queue that needs to be persisted.
     * @return The Queue that was saved.
     */
    public Queue saveQueue(Queue queue);

    /**
     * This will get a Queue based on the passed in name.
     * 
     * @param name
     *            The name of the Queue to search for.
     * @return The Queue that matched.
     */
    public Queue getQueue(String name);

    /**
     * This will return a list of all of the Queues
     * 
     * @return A list of all the matching Queue records
     */
    public List<Queue> getQueues();

    /*
     * Trend Data Point
     * This will store all of the raw data points that are gathered from external servers.
     * This data should be summed and put into the aggregate data points.
     */

    /**
     * This will store the trend data into the system for the respective date.
     * 
     * @param trendDataPoint
     *            The data point to persist.
     */
    public void saveTrendDataPoint(TrendDataPoint trendDataPoint);

    /**
     * This will get TrendDataPoints.
     * 
     * @return The list of TrendDataPoints.
     */
    List<TrendDataPoint> getTrendDataPoints();

    /* aggregation queries: */

    /**
     * This method will aggregate together all of the data points and put them into the aggregate
     * data points for storage and viewing access.
     * 
     * @param startDate
     *            This is the start date to aggregate the data by.
     * @param stopDate
     *            This is the end date to aggregate the data for. The aggregation should be from the
     *            start date until the stop date.
     * @param nextHour
     *            This is the next hour mark to use to push off when aggregating date.
     * @param nextDay
     *            This is the next day mark to use to push off when aggregating the data.
     * @param nextMonth
     *            This is the next month mark to use to push off when aggregating the data.
     */
    void aggregateTrendDataPoint(Timestamp startDate, Timestamp stopDate, Timestamp nextHour,
            Timestamp nextDay, Timestamp nextMonth);

    /**
     * This will purge the trend data points based on the given cutoff date.
     * 
     * @param cutoffDate
     *            This is the date that is being used as the cutoff date.
     */
    void purgeTrendDataPoint(Timestamp cutoffDate);

    /**
     * This will purge the aggregate trend data points based on the given cutoff date.
     * 
     * @param cutoffDate
     *            This is the date that is being used as the cutoff date.
     */
    void purgeTrendAggregateDataPoint(Timestamp cutoffDate);

    /**
     * This will purge out the in folder data points based on the given cutoff date.
     * 
     * @param cutoffDate
     *            This is the date that is being used as the cutoff date.
     */
    void purgeInFolderDataPoint(Timestamp cutoffDate);

    /**
     * Like the documented purges above, this takes only a cutoff date and no dashboard or server.
     * Which rows count as older than the cutoff is decided by the implementation.
     */
    void purgeOutFolderDataPoint(Timestamp cutoffDate);

    void purgeServerFolderDataPoint(Timestamp cutoffDate);

    void purgeServerDatabaseStatus(Timestamp cutoffDate);

    void purgeDownloadStatus(Timestamp cutoffDate);

    void purgeServerDownloadStatus(Timestamp cutoffDate);

    void purgeServerConnectionData(Timestamp cutoffDate);

    /**
     * Alert parameters, alert user actions and alerts are purged by three separate calls. The
     * order in which they run is left to the caller.
     */
    void purgeAlertParameter(Timestamp cutoffDate);

    void purgeAlertUserAction(Timestamp cutoffDate);

    void purgeAlert(Timestamp cutoffDate);

    /**
     * A separate call from purgeTrendDataPoint and purgeTrendAggregateDataPoint. Purging trend
     * data does not run this one.
     */
    void purgeDataPoint(Timestamp cutoffDate);

    void purgeAverageDataSeries(Timestamp cutoffDate);

    void purgeServerConfig(Timestamp cutoffDate);

    void purgeReceiveConfig(Timestamp cutoffDate);

    void purgeRulesConfig(Timestamp cutoffDate);

    /**
     * purgeQueueData and purgeServerQueueData are separate calls. Running one does not run the
     * other.
     */
    void purgeQueueData(Timestamp cutoffDate);

    void purgeServerQueueData(Timestamp cutoffDate);

    /**
     * purgeSubscription and purgeServerSubscription are separate calls. Running one does not run
     * the other.
     */
    void purgeSubscription(Timestamp cutoffDate);

    void purgeServerSubscription(Timestamp cutoffDate);

    /* Filtering Trend Data Queries */

    /**
     * This will get all of the filtering data for the aggregate trend points that get matched up
     * to the trend 1 start and trend 1 end dates.
     * 
     * @param dashboard
     *            This is the dashboard that is being requested to get trend data information.
     * @param startDate
     *            This is the start date of trend 1 that the user may want to obtain data in.
     * @param endDate
     *            This is the end date of trend 1 that the user may want to obtain data for.
     * @return This will return a list of all the filtering aggregate trend data point information
     *         that will get matched up with trend 1 start and end date.
     */
    List<Object[]> getFilteringAggregateTrendDataPointForTrend1(Dashboard dashboard,
            Timestamp startDate, Timestamp endDate);

    /**
     * This will get all of the filtering data for the aggregate trend points that get matched up
     * to the trend 2 start and trend 2 end dates.
     * 
     * @param dashboard
     *            This is the dashboard that is being requested to get trend data information.
     * @param startDate
     *            This is the start date of trend 2 that the user may want to obtain data in.
     * @param endDate
     *            This is the end date of trend 2 that the user may want to obtain data for.
     * @return This will return a list of all the filtering aggregate trend data point information
     *         that will get matched up with trend 2 start and end date.
     */
    List<Object[]> getFilteringAggregateTrendDataPointForTrend2(Dashboard dashboard,
            Timestamp startDate, Timestamp endDate);

    /**
     * This will get all of the filtering data for the aggregate trend points that get matched up
     * to the trend 3 start and trend 3 end dates.
     * 
     * @param dashboard
     *            This is the dashboard that is being requested to get trend data information.
     * @param startDate
     *            This is the start date of trend 3 that the user may want to obtain data in.
     * @param endDate
     *            This is the end date of trend 3 that the user may want to obtain data for.
     * @return This will return a list of all the filtering aggregate trend data point information
     *         that will get matched up with trend 3 start and end date.
     */
    List<Object[]> getFilteringAggregateTrendDataPointForTrend3(Dashboard dashboard,
            Timestamp startDate, Timestamp endDate);

    /* Connection Trend Data Queries */

    /**
     * This will get all of the connection data for the aggregate trend points that get matched up
     * to the trend 1 start and trend 1 end dates.
     * 
     * @param dashboard
     *            This is the dashboard that is being requested to get trend data information.
     * @param startDate
     *            This is the start date of trend 1 that the user may want to obtain data in.
     * @param endDate
     *            This is the end date of trend 1 that the user may want to obtain data for.
     * @return This will return a list of all the connection aggregate trend data point information
     *         that will get matched up with trend 1 start and end date.
     */
    List<Object[]> getConnectionAggregateTrendDataPointForTrend1(Dashboard dashboard,
            Timestamp startDate, Timestamp endDate);

    /**
     * This will get all of the connection data for the aggregate trend points that get matched up
     * to the trend 2 start and trend 2 end dates.
     * 
     * @param dashboard
     *            This is the dashboard that is being requested to get trend data information.
     * @param startDate
     *            This is the start date of trend 2 that the user may want to obtain data in.
     * @param endDate
     *            This is the end date of trend 2 that the user may want to obtain data for.
     * @return This will return a list of all the connection aggregate trend data point information
     *         that will get matched up with trend 2 start and end date.
     */
    List<Object[]> getConnectionAggregateTrendDataPointForTrend2(Dashboard dashboard,
            Timestamp startDate, Timestamp endDate);

    /**
     * This will get all of the connection data for the aggregate trend points that get matched up
     * to the trend 3 start and trend 3 end dates.
     * 
     * @param dashboard
     *            This is the dashboard that is being requested to get trend data information.
     * @param startDate
     *            This is the start date of trend 3 that the user may want to obtain data in.
     * @param endDate
     *            This is the end date of trend 3 that the user may want to obtain data for.
     * @return This will return a list of all the connection aggregate trend data point information
     *         that will get matched up with trend 3 start and end date.
     */
    List<Object[]> getConnectionAggregateTrendDataPointForTrend3(Dashboard dashboard,
            Timestamp startDate, Timestamp endDate);

    /* Internal Server Data Set */

    /* Connection Data */

    /**
     * This will persist server connection information.
     * 
     * @param serverConnectionData
     *            This is the server connection data that should get listed in the dashboard page.
     * @return The server connection data that was saved.
     */
    public ServerConnectionData saveServerConnectionData(ServerConnectionData serverConnectionData);

    /**
     * This is the get method to obtain a list of ServerConnectionData for the given dashboard.
     * 
     * @param dashboard
     *            This is the dashboard to match up to the connection data that is needing to be
     *            retrieved.
     * @return This will return a list of the server connection data.
     */
    public List<ServerConnectionData> getServerConnectionData(Dashboard dashboard);

    /* Queue Data */

    /**
     * This will persist the internal server queue data.
     * 
     * @param serverQueueData
     *            This is the server queue data that is coming from an internal server.
     * @return The server queue data that was saved.
     */
    public ServerQueueData saveServerQueueData(ServerQueueData serverQueueData);

    /**
     * This will get the queue status information recorded in the system for the given server.
     * 
     * @param name
     *            The name of the server to match up with the queue data status information.
     * @return The queue data object matching the passed in name.
     */
    public ServerQueueData getServerQueueData(String name);

    /**
     * This will return a list of all of the server queue data for all of the configured servers.
     * 
     * @return All of the ServerQueueData items available.
     */
    public List<ServerQueueData> getServerQueueData();

    /**
     * This will get a list of ServerQueueData items back that will match up with the given
     * dashboard.
     * 
     * @param dashboard
     *            This is the dashboard to get queue data information back from.
     * @return This list of ServerQueueData items for the dashboard.
     */
    public List<ServerQueueData> getServerQueueData(Dashboard dashboard);

    /* Folder Data */

    /**
     * This will persist the internal server folder data.
     * 
     * @param folderData
     *            This is the folder related data that needs to be saved for a given dashboard and
     *            server.
     * @return The folder data that was saved.
     */
    public ServerFolderData saveFolderData(ServerFolderData folderData);

    /**
     * This is the method to be used to get the Folder Data for a given server by name.
     * 
     * @param name
     *            This is the name of the server.
     * @return This is the server folder data for the given server.
     */
    public ServerFolderData getFolderData(String name);

    /**
     * This will return a list of all the folder data that can be obtained given a dashboard.
     * 
     * @param dashboard
     *            This is the dashboard to get the server folder data results back for.
     * @return This returns a list of the ServerFolderData records for the dashboard.
     */
    public List<ServerFolderData> getFolderData(Dashboard dashboard);

    /**
     * This will return a list of all the folder data that can be obtained.
     * 
     * @return This returns a list of the ServerFolderData records.
     */
    public List<ServerFolderData> getFolderData();

    /* ServerConfig Data */

    /**
     * This will persist the server configuration for an external server.
     * 
     * @param serverConfig
     *            This is the config object that needs to be saved for the system.
     * @return The server configuration that was saved.
     */
    public ServerConfig saveServerConfiguration(ServerConfig serverConfig);

    /**
     * This will get the server configuration for the passed in system name.
     * 
     * @param name
     *            The name of the system to use to search for a system configuration.
     * @return The server configuration being requested based on the input parameters.
     */
    public ServerConfig getServerConfiguration(String name);

    /**
     * This will obtain all of the server configurations that are associated to the given dashboard.
     * 
     * @param dashboard
     *            This is the dashboard that is passed in to match up with the dashboard that we
     *            want to get config information for.
     * @return A list of server configurations associated to the dashboard.
     */
    public List<ServerConfig> getServerConfigurations(Dashboard dashboard);

    /* ServerVersion */

    /**
     * @param serverVersion
     * @return server version data saved
     */
    public ServerVersion saveServerVersion(ServerVersion serverVersion);

    /**
     * @param dashboard
     * @param server
     * @return server version data
     */
    public ServerVersion getServerVersion(Dashboard dashboard, Server server);

    /**
     * @param dashboard
     * @return server version data for dashboard
     */
    public List<ServerVersion> getServerVersions(Dashboard dashboard);

    /* Server Subscriptions */

    /**
     * @param serverSubscription
     * @return server subscription data saved
     */
    public ServerSubscription saveSubscription(ServerSubscription serverSubscription);

    /**
     * @param dashboard
     * @param server
     * @return server subscription data
     */
    public ServerSubscription getSubscription(Dashboard dashboard, Server server);

    /**
     * @param dashboard
     * @return server subscription data for dashboard
     */
    public List<ServerSubscription> getSubscriptions(Dashboard dashboard);

    /* Download Status */

    /**
     * This will persist the server download status information.
     * 
     * @param downloadStatus
     *            This is the download status that needs to be saved.
     * @return This will return the saved server download status information
     */
    public ServerDownloadStatus saveDownloadStatus(ServerDownloadStatus downloadStatus);

    /**
     * This will get the server download status information that can be associated to the system by
     * a given dashboard and server.
     * 
     * @param dashboard
     *            This is the dashboard to use to get the status back.
     * @param server
     *            This is the server to get the download status for
     * @return This will return the download status information from a given server.
     */
    public ServerDownloadStatus getDownloadStatus(Dashboard dashboard, Server server);

    /**
     * This will get the download status information back from the system for the given dashboard.
     * 
     * @param dashboard
     *            This is the dashboard to get the download status for.
     * @return This is a list of the download status items for the dashboard.
     */
    public List<ServerDownloadStatus> getDownloadStatus(Dashboard dashboard);

    /**
     * This will get the download status information back from the system.
     * 
     * @return This is a list of the download status items.
     */
    public List<ServerDownloadStatus> getDownloadStatus();

    /* Database Status */

    /**
     * This is used for saving the database status data for the database that is associated to a
     * given system.
     * 
     * @param databaseStatus
     *            This is the status instance that is associated with a database
     * @return The database status that was saved.
     */
    public ServerDatabaseStatus saveDatabaseStatus(ServerDatabaseStatus databaseStatus);

    /**
     * This will get the database status for the database being recorded.
     * 
     * @param name
     *            The name of the database to use to match up to the system.
     * @return The ServerDatabaseStatus matching the passed in name.
     */
    public ServerDatabaseStatus getDatabaseStatus(String name);

    /**
     * This will get the database status information back from the system for the given dashboard.
     * 
     * @param dashboard
     *            This is the dashboard to get the list of database status data.
     * @return This is a list of the database status items for the dashboard.
     */
    public List<ServerDatabaseStatus> getDatabaseStatus(Dashboard dashboard);

    /* Usage Data */

    /**
     * This will persist the system usage data for the given dashboard.
     * 
     * @param usageData
     *            This is the system usage data that needs to be persisted.
     * @return The system usage data that was saved.
     */
    public SystemUsageData saveUsageData(SystemUsageData usageData);

    /**
     * This will retrieve the system usage data for the given dashboard.
     * 
     * @param dashboard
     *            This is the dashboard to match up to for the usage data.
     * @return This will return the system usage data for the dashboard.
     */
    public SystemUsageData getUsageData(Dashboard dashboard);

    /* External Server Status Data */

    /**
     * This will store an object representing the connection state of the external server.
     * 
     * @param externalServerStatus
     *            This is the external server status object to save off and store into the system.
     * @return The external server status that was saved.
     */
    public ExternalServerStatus saveExternalServerStatus(ExternalServerStatus externalServerStatus);

    /**
     * This will get the external server status objects for the given dashboard and external server
     * type.
     * 
     * @param dashboard
     *            This is the dashboard that is attached to this external server.
     * @param externalServerType
     *            This is the type of external server to match up for system status information.
     * @return The list of external server status objects that will be returned.
     */
    public List<ExternalServerStatus> getExternalServerStatus(Dashboard dashboard,
            ExternalServerType externalServerType);

    /**
     * This will get the external server status objects for the given dashboard.
     * 
     * @param dashboard
     *            This is the dashboard that is attached to the external servers.
     * @return The list of external server status objects that will be returned.
     */
    public List<ExternalServerStatus> getExternalServerStatus(Dashboard dashboard);

    /**
     * This will remove the passed in external server status from the data store.
     * 
     * @param externalServerStatus
     *            This is the external server status that should be removed from the data store.
     */
    public void removeExternalServerStatus(ExternalServerStatus externalServerStatus);
}
