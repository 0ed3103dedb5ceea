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
import com.welrizo.wes.data.trend.TrendDataType;
import com.welrizo.wes.infrastructure.ExternalServerType;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.springframework.orm.jpa.JpaCallback;
import org.springframework.orm.jpa.support.JpaDaoSupport;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring repository for the dashboard entities, built on JpaDaoSupport so that every call goes
 * through getJpaTemplate(). All the save methods follow one rule. A null ID means a new row: the
 * argument itself is persisted and returned. A non-null ID is merged, and the managed copy
 * returned by merge is returned instead. Callers must therefore keep using the returned object
 * rather than the one they passed in.
 */
@Repository
public class JpaWesDashboardDataRepositoryImpl extends JpaDaoSupport implements WesDashboardDataRepository {
	private static Logger logger = Logger.getLogger(JpaWesDashboardDataRepositoryImpl.class);

	private EntityManagerFactory entityManagerFactory = null;

	/**
	 * Returns a Dashboard instance for the specified dashboard name
	 * 
	 * @param dashboardName - String dashboard name
	 * @return Dashboard, or null if none is found
	 */
	@Override
	public Dashboard getDashboard(String dashboardName) {
		// Get a dashboard with the specified dashboard name
		Dashboard dashboard = null;
		String queryString = "SELECT db FROM Dashboard db where db.dashboardName = ?1";
		// find returns a list. An empty list yields null. Any other failure, such as a database
		// error, is passed on to the caller. If several rows match, only the first is returned.
		List<?> dashboards = getJpaTemplate().find(queryString, dashboardName);
		if (!dashboards.isEmpty()) {
			dashboard = (Dashboard) dashboards.get(0);
		}
		return dashboard;
	}

	@Override
	public List<Dashboard> getDashboards() {
		return null;
	}

	@Override
	public Dashboard saveDashboard(Dashboard dashboard) {
		// Does a dashboard already exist ?
		if (dashboard.getDashboardID() == null) {
			// If persist fails, the dashboard is looked up by name instead, so saving a name that
			// already has a row returns the stored row. That lookup returns null when nothing is
			// found, so the result of this method may be null; if the lookup fails, it throws.
			try {
				// If not then persist the dashboard
				getJpaTemplate().persist(dashboard);
			} catch (Exception e) {
				// If there is an exception then retrieve the dashboard with the specified name since one probbaly
				// already exists
				dashboard = getDashboard(dashboard.getDashboardName());
			}

		} else {
			// Merge the dashboard.
			dashboard = getJpaTemplate().merge(dashboard);
		}
		return dashboard;
	}

	@Override
	public List<ServerDatabaseStatus> getDatabaseStatus(Dashboard dashboard) {
		String queryString = "SELECT sds FROM ServerDatabaseStatus sds WHERE sds.dashboard = ?1";
		return getJpaTemplate().find(queryString, dashboard);
	}

	@Override
	public ServerDatabaseStatus getDatabaseStatus(String serverName) {
		return null;
	}

	@Override
	public ServerDatabaseStatus saveDatabaseStatus(ServerDatabaseStatus status) {
		// Does a ServerDatabaseStatus already exists
		if (status.getServerDatabaseStatusID() == null) {
			// If not then persist the ServerDatabaseStatus and return it
			getJpaTemplate().persist(status);
		} else {
			// If so then mege the ServerDatabaseStatus and return it
			status = getJpaTemplate().merge(status);
		}
		return status;
	}

	@Override
	public List<ServerDownloadStatus> getDownloadStatus() {
		return null;
	}

	@Override
	public List<ServerDownloadStatus> getDownloadStatus(Dashboard dashboard) {
		String queryString = "SELECT sds FROM ServerDownloadStatus sds WHERE sds.dashboard = ?1";
		return getJpaTemplate().find(queryString, dashboard);
	}

	@Override
	public ServerDownloadStatus saveDownloadStatus(ServerDownloadStatus status) {
		// Does a ServerDownloadStatus already exist
		if (status.getServerDownloadStatusID() == null) {
			// If not then persist the ServerDownloadStatus and return it
			getJpaTemplate().persist(status);
		} else {
			// If so then merge the ServerDownloadStatus and return it
			status = getJpaTemplate().merge(status);
		}
		return status;
	}

	@Override
	public ServerDownloadStatus getDownloadStatus(Dashboard dashboard, Server server) {
		return null;
	}

	@Override
	public List<ExternalServerStatus> getExternalServerStatus(Dashboard dashboard) {
		String queryString = "SELECT ess FROM ExternalServerStatus ess WHERE ess.dashboard = ?1";
		return getJpaTemplate().find(queryString, dashboard);
	}

	@Override
	public List<ExternalServerStatus> getExternalServerStatus(Dashboard dashboard, ExternalServerType serverType) {
		String queryString = "SELECT ess FROM ExternalServerStatus ess WHERE ess.dashboard = ?1 AND ess.serverType = ?2 ";
		// The serverType column is compared with serverType.getId(), not with the enum itself. A
		// null serverType throws NullPointerException here.
		return getJpaTemplate().find(queryString, dashboard, serverType.getId());
	}

	@Override
	public ExternalServerStatus saveExternalServerStatus(ExternalServerStatus status) {
		// Does an ExternalServerStatus already exist
		if (status.getExternalServerStatusID() == null) {
			// If not then persist the ExternalServerStatus and return it
			getJpaTemplate().persist(status);
		} else {
			// If so then merge the ExternalServerStatus and return it
			status = getJpaTemplate().merge(status);
		}
		return status;
	}

	@Override
	@Transactional
	public void removeExternalServerStatus(ExternalServerStatus externalServerStatus) {
		// remove accepts only a managed instance, so the argument is merged first and the managed
		// copy is removed. @Transactional keeps both calls in one transaction, so that copy is
		// still managed when remove runs.
		externalServerStatus = getJpaTemplate().merge(externalServerStatus);
		getJpaTemplate().remove(externalServerStatus);
	}

	@Override
	public List<ServerFolderData> getFolderData() {
		return null;
	}

	@Override
	public List<ServerFolderData> getFolderData(Dashboard dashboard) {
		String queryString = "SELECT sfd FROM ServerFolderData sfd WHERE sfd.dashboard = ?1";
		return getJpaTemplate().find(queryString, dashboard);
	}

	@Override
	public ServerFolderData getFolderData(String serverName) {
		return null;
	}

	@Override
	public ServerFolderData saveFolderData(ServerFolderData folderData) {
		if (folderData.getServerFolderDataID() == null) {
			getJpaTemplate().persist(folderData);
		} else {
			folderData = getJpaTemplate().merge(folderData);
		}
		return folderData;
	}

	@Override
	public Queue getQueue(String queueName) {
		// Get a queue with the specified queue name
		Queue queue = null;
		String queryString = "SELECT q FROM Queue q where q.queueName = ?1";
		// An empty result makes get(0) throw and gives null; any other failure also gives null. If
		// several rows match, only the first is returned.
		try {
			queue = (Queue) getJpaTemplate().find(queryString, queueName).get(0);
		} catch (Exception e) {
			queue = null;
		}
		return queue;
	}

	@Override
	public List<Queue> getQueues() {
		String queryString = "SELECT q FROM Queue q";
		return getJpaTemplate().find(queryString);
	}

	@Override
	public Queue saveQueue(Queue queue) {
		// Does a queue already exist
		if (queue.getQueueID() == null) {
			// Looking the name up before persisting keeps one row per queue name. If a row exists,
			// it is returned in place of the argument, and the argument's other fields are not
			// written. If persist throws, for example because another writer inserted the same
			// name in between, the row is read again by name; that read can still return null.
			try {
				Queue tempQueue = getQueue(queue.getQueueName());
				if (tempQueue == null) {
					getJpaTemplate().persist(queue);
				} else {
					queue = tempQueue;
				}
			} catch (Exception e) {
				queue = getQueue(queue.getQueueName());
			}
		} else {
			// Merge the queue.
			queue = getJpaTemplate().merge(queue);
		}
		return queue;
	}

	@Override
	public Server getServer(String serverName) {
		// Get a Server with the specified server name
		Server server = null;
		String queryString = "SELECT s FROM Server s where s.serverName= ?1";
		// An empty result makes get(0) throw and gives null; any other failure also gives null. If
		// several rows match, only the first is returned.
		try {
			server = (Server) getJpaTemplate().find(queryString, serverName).get(0);
		} catch (Exception e) {
			server = null;
		}
		return server;
	}

	@Override
	public List<Server> getServers() {
		String queryString = "SELECT s FROM Server s";
		return getJpaTemplate().find(queryString);
	}

	@Override
	public Server saveServer(Server server) {
		// Does a server already exists
		if (server.getServerID() == null) {
			// Same rule as saveQueue: one row per server name. An existing row replaces the
			// argument unchanged, and a failed persist falls back to a lookup by name that may
			// return null.
			try {
				Server tempServer = getServer(server.getServerName());
				if (tempServer == null) {
					getJpaTemplate().persist(server);
				} else {
					server = tempServer;
				}
			} catch (Exception e) {
				server = getServer(server.getServerName());
			}

		} else {
			// Merge the server.
			server = getJpaTemplate().merge(server);
		}
		return server;
	}

	@Override
	public List<ServerConfig> getServerConfigurations(Dashboard dashboard) {
		String queryString = "SELECT sc FROM ServerConfig sc WHERE sc.dashboard = ?1";
		return getJpaTemplate().find(queryString, dashboard);
	}

	@Override
	public ServerConfig getServerConfiguration(String serverName) {
		return null;
	}

	@Override
	public ServerConfig saveServerConfiguration(ServerConfig config) {
		// Does a ServerConfig already exist
		if (config.getServerConfigID() == null) {
			// If not then persist the ServerConfig and return it
			getJpaTemplate().persist(config);
		} else {
			// If so then merge the ServerConfig and return it
			config = getJpaTemplate().merge(config);
		}
		return config;
	}

	@Override
	public ServerConnectionData saveServerConnectionData(ServerConnectionData connectionData) {
		// Does a ServerConnectionData already exists
		if (connectionData.getServerConnectionDataID() == null) {
			// If not then persist the ServerConnectionData and return it
			getJpaTemplate().persist(connectionData);
		} else {
			// If so then mege the ServerConnectionData and return it
			connectionData = getJpaTemplate().merge(connectionData);
		}
		return connectionData;
	}

	@Override
	public List<ServerConnectionData> getServerConnectionData(Dashboard dashboard) {
		StringBuffer queryText = new StringBuffer();
		queryText.append("SELECT scd FROM ServerConnectionData scd");
		// A null dashboard drops the WHERE clause and returns rows for every dashboard. The
		// dashboard argument is passed only when the ?1 placeholder is present, so the
		// placeholders and arguments always match.
		if (dashboard != null) {
			queryText.append(" WHERE scd.dashboard = ?1 ");
		}
		String queryString = queryText.toString();
		List<ServerConnectionData> connectionData;
		if (dashboard != null) {
			connectionData = getJpaTemplate().find(queryString, dashboard);
		} else {
			connectionData = getJpaTemplate().find(queryString);
		}
		return connectionData;
	}

	@Override
	public ServerQueueData saveServerQueueData(ServerQueueData queueData) {
		// Does a ServerQueueData already exists
		if (queueData.getServerQueueDataID() == null) {
			// If not then persist the ServerQueueData and return it
			getJpaTemplate().persist(queueData);
		} else {
			// If so then mege the ServerQueueData and return it
			queueData = getJpaTemplate().merge(queueData);
		}
		return queueData;
	}

	@Override
	public ServerQueueData getServerQueueData(String serverName) {
		return null;
	}

	@Override
	public List<ServerQueueData> getServerQueueData() {
		return null;
	}

	@Override
	public List<ServerQueueData> getServerQueueData(Dashboard dashboard) {
		String queryString = "SELECT sqd FROM ServerQueueData sqd WHERE sqd.dashboard = ?1 ";
		return getJpaTemplate().find(queryString, dashboard);
	}

	@Override
	public List<ServerVersion> getServerVersions(Dashboard dashboard) {
		String queryString = "SELECT sv FROM ServerVersion sv WHERE sv.dashboard = ?1";
		return getJpaTemplate().find(queryString, dashboard);
	}

	@Override
	public ServerVersion getServerVersion(Dashboard dashboard, Server server) {
		return null;
	}

	@Override
	public ServerVersion saveServerVersion(ServerVersion version) {
		// Does a ServerVersion already exists
		if (version.getServerVersionID() == null) {
			// If not then persist the ServerVersion and return it
			getJpaTemplate().persist(version);
		} else {
			// If so then mege the ServerVersion and return it
			version = getJpaTemplate().merge(version);
		}
		return version;
	}

	@Override
	public List<ServerSubscription> getSubscriptions(Dashboard dashboard) {
		String queryString = "SELECT ssub FROM ServerSubscription ssub WHERE ssub.dashboard = ?1";
		return getJpaTemplate().find(queryString, dashboard);
	}

	@Override
	public ServerSubscription getSubscription(Dashboard dashboard, Server server) {
		String queryString = "SELECT ssub FROM ServerSubscription ssub WHERE ssub.dashboard = ?1 AND ssub.server = ?2";
		// Return the first matching subscription, or null if there is none
		List<?> subscriptions = getJpaTemplate().find(queryString, dashboard, server);
		return subscriptions.isEmpty() ? null : (ServerSubscription) subscriptions.get(0);
	}

	@Override
	public ServerSubscription saveSubscription(ServerSubscription subscription) {
		// Does a ServerSubscription already exists
		if (subscription.getServerSubscriptionID() == null) {
			// If not then persist the ServerSubscription and return it
			getJpaTemplate().persist(subscription);
		} else {
			// If so then mege the ServerSubscription and return it
			subscription = getJpaTemplate().merge(subscription);
		}
		return subscription;
	}

	@Override
	public List<TrendDataPoint> getTrendDataPoints() {
		return null;
	}

	@Override
	public void saveTrendDataPoint(TrendDataPoint trendDataPoint) {
		// A persist that reports an existing entity falls back to merge. Any other failure is
		// logged at warn level and swallowed, so callers get no sign that the point was not saved.
		try {
			getJpaTemplate().persist(trendDataPoint);
		} catch (EntityExistsException eee) {
			trendDataPoint = getJpaTemplate().merge(trendDataPoint);
		} catch (Exception e) {
			logger.warn("Error saving Trend Data Point: " + e.getMessage());
		}

	}

	/**
	 * Aggregate trending data to the three trend aggregation levels by calling the sc_AggregateTrendDataPoint stored
	 * procedure.
	 * 
	 * 
	 * @param intervalStartDate Date representing the start of the time range to use for aggregation.
	 * @param intervalEndDate Date representing the end of the time range to use for aggregation.
	 * @param trend1Date Date corresponding to the first aggregation level.
	 * @param trend2Date Date corresponding to the second aggregation level.
	 * @param trend3Date Date corresponding to the third aggregation level.
	 */
	@Override
	public void aggregateTrendDataPoint(final Timestamp intervalStartDate, final Timestamp intervalEndDate,
			final Timestamp trend1Date, final Timestamp trend2Date, final Timestamp trend3Date) {

		// Every timestamp is dereferenced here for logging, so a null argument throws
		// NullPointerException before the database is touched.
		logger.debug("Call to aggregate trend data point:  Start Date= "
				+ WesSimpleDateFormat.format(intervalStartDate.getTime()) + " End Date= "
				+ WesSimpleDateFormat.format(intervalEndDate.getTime()) + " Trend 1 Date= "
				+ WesSimpleDateFormat.format(trend1Date.getTime()) + " Trend 2 Date= "
				+ WesSimpleDateFormat.format(trend2Date.getTime()) + " Trend 3 Date= "
				+ WesSimpleDateFormat.format(trend3Date.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {
				// EXEC is SQL Server syntax, which ties this call to that database. The values are
				// passed by position and must stay in the procedure's order: interval start,
				// interval end, then the trend 1, 2 and 3 dates.
				String queryString = "EXEC sc_AggregateTrendDataPoint "
						+
						" ?1 , " +
						" ?2 , " +
						" ?3 , " +
						" ?4 , " +
						" ?5";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, intervalStartDate);
				query.setParameter(2, intervalEndDate);
				query.setParameter(3, trend1Date);
				query.setParameter(4, trend2Date);
				query.setParameter(5, trend3Date);
				// executeUpdate returns the affected-row count reported by the driver, and that
				// count is what gets logged as the result.
				return query.executeUpdate();
			}
		});
		logger.debug("Result from trend data aggregation: " + results);
	}

	/**
	 * Delete records from the AlertParameter table whose alerts were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeAlertParameter(final Timestamp purgeFromDate) {

		logger.info("Call to purge alert parameter:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// The Alert subquery picks alerts by their Created date, so this purge must run
				// before purgeAlert with the same date. Once those Alert rows are deleted the
				// subquery no longer matches them, and their AlertParameter rows would be left in
				// place.
				String queryString = "DELETE FROM [dbo].[AlertParameter] WHERE [AlertID] in (select distinct [AlertID] from [Alert] where [Created] < ?1)";

				// A native bulk DELETE goes straight to the database and bypasses the persistence
				// context, so entities already loaded in an EntityManager do not reflect the
				// removed rows.
				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the AlertUserAction table whose alerts were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeAlertUserAction(final Timestamp purgeFromDate) {

		logger.info("Call to purge alert user action:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Same ordering rule as the AlertParameter purge: run before purgeAlert, or the
				// Alert rows this subquery needs are already gone.
				String queryString = "DELETE FROM [dbo].[AlertUserAction] WHERE [AlertID] in (select distinct [AlertID] from [Alert] where [Created] < ?1)";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the Alert table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeAlert(final Timestamp purgeFromDate) {

		logger.info("Call to purge alert:  Purge From Date= " + WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Rows created exactly at purgeFromDate are kept, because the comparison is
				// strictly less than. Run this after the AlertParameter and AlertUserAction
				// purges.
				String queryString = "DELETE FROM [dbo].[Alert] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the ServerConfig table whose ReceiveConfig or RulesConfig records were last updated before
	 * the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeServerConfig(final Timestamp purgeFromDate) {

		logger.info("Call to purge ServerConfig:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// A ServerConfig row is deleted when either its ReceiveConfig or its RulesConfig
				// was last updated before the date. The same date is bound to both ?1 and ?2. Run
				// this before purgeReceiveConfig and purgeRulesConfig, because those deletes
				// remove the rows these subqueries look for, and matching ServerConfig rows would
				// then stay behind.
				String queryString = "DELETE FROM [dbo].[ServerConfig] WHERE [ReceiveConfigID] in (select distinct [ReceiveConfigID] from [ReceiveConfig] where [LastUpdated] < ?1) or [RulesConfigID] in (select distinct [RulesConfigID] from [RulesConfig] where [LastUpdated] < ?2)";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				query.setParameter(2, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the ReceiveConfig table that were last updated before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeReceiveConfig(final Timestamp purgeFromDate) {

		logger.info("Call to purge ReceiveConfig:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Run this after purgeServerConfig, whose subquery reads the ReceiveConfig rows
				// deleted here.
				String queryString = "DELETE FROM [dbo].[ReceiveConfig] WHERE [LastUpdated] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the RulesConfig table that were last updated before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeRulesConfig(final Timestamp purgeFromDate) {

		logger.info("Call to purge RulesConfig:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Run this after purgeServerConfig, whose subquery reads the RulesConfig rows
				// deleted here.
				String queryString = "DELETE FROM [dbo].[RulesConfig] WHERE [LastUpdated] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the QueueData table that were last updated before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeQueueData(final Timestamp purgeFromDate) {

		logger.info("Call to purge QueueData:  Purge From Date= " + WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Run this before purgeServerQueueData and purgeAverageDataSeries, which remove
				// rows that lose their QueueData references here.
				String queryString = "DELETE FROM [dbo].[QueueData] WHERE [LastUpdated] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the ServerQueueData table that don't have any corresponding QueueData records.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeServerQueueData(final Timestamp purgeFromDate) {

		logger.info("Call to purge ServerQueueData:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Rows are chosen by having no QueueData row, not by date; purgeFromDate appears
				// only in the log line. Run this after purgeQueueData so it removes the entries
				// that purge left without QueueData.
				String queryString = "DELETE FROM [dbo].[ServerQueueData] WHERE [ServerQueueDataID] not in (select distinct [ServerQueueDataID] from [QueueData])";

				Query query = em.createNativeQuery(queryString);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the Subscription table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeSubscription(final Timestamp purgeFromDate) {

		logger.info("Call to purge Subscription:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Run this before purgeServerSubscription, which deletes ServerSubscription rows
				// left with no Subscription row.
				String queryString = "DELETE FROM [dbo].[Subscription] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the ServerSubscription table that don't have any corresponding Subscription records.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeServerSubscription(final Timestamp purgeFromDate) {

		logger.info("Call to purge ServerSubscription:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Rows are chosen by having no Subscription row, not by date, so run this after
				// purgeSubscription. purgeFromDate appears only in the log line.
				String queryString = "DELETE FROM [dbo].[ServerSubscription] WHERE [ServerSubscriptionID] not in (select distinct [ServerSubscriptionID] from [Subscription])";

				Query query = em.createNativeQuery(queryString);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the DataPoint table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeDataPoint(final Timestamp purgeFromDate) {

		logger.info("Call to purge data point:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Run this before purgeAverageDataSeries so that series referenced only by the
				// deleted points can be removed.
				String queryString = "DELETE FROM [dbo].[DataPoint] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}
	

	/**
	 * Delete records from the AverageDataSeries table that don't have any correspoinding records in the QueueData,
	 * DataPoint or ServerConnectionData tables.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeAverageDataSeries(final Timestamp purgeFromDate) {

		logger.info("Call to purge average data series:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Any series still referenced by QueueData, DataPoint or the
				// DeniedAverageDataSeriesID column of ServerConnectionData is kept. This purge
				// therefore removes the most rows when it runs after those three tables have been
				// purged. purgeFromDate is used only in the log line.
				String queryString = "DELETE FROM [dbo].[AverageDataSeries] WHERE [AverageDataSeriesID] not in (select distinct [AverageDataSeriesID] from [QueueData]) and [AverageDataSeriesID] not in (select distinct [AverageDataSeriesID] from [DataPoint]) and [AverageDataSeriesID] not in (select distinct [AverageDataSeriesID] from [QueueData]) and [AverageDataSeriesID] not in (select distinct [DeniedAverageDataSeriesID] from [ServerConnectionData]) ";

				Query query = em.createNativeQuery(queryString);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}


	/**
	 * Delete records from the ServerConnectionData table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeServerConnectionData(final Timestamp purgeFromDate) {

		logger.info("Call to purge server connection data:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// Run this before purgeAverageDataSeries so that series referenced only by the
				// deleted rows can be removed.
				String queryString = "DELETE FROM [dbo].[ServerConnectionData] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the DownloadStatus table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeDownloadStatus(final Timestamp purgeFromDate) {

		logger.info("Call to purge download status:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				String queryString = "DELETE FROM [dbo].[DownloadStatus] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	

	/**
	 * Delete records from the ServerDownloadStatus table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeServerDownloadStatus(final Timestamp purgeFromDate) {

		logger.info("Call to purge server download status:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				String queryString = "DELETE FROM [dbo].[ServerDownloadStatus] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}


	/**
	 * Delete records from the ServerDatabaseStatus table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeServerDatabaseStatus(final Timestamp purgeFromDate) {

		logger.info("Call to purge server database status:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				String queryString = "DELETE FROM [dbo].[ServerDatabaseStatus] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the InFolderData table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeInFolderDataPoint(final Timestamp purgeFromDate) {

		logger.info("Call to purge in folder data:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				String queryString = "DELETE FROM [dbo].[InFolderData] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the OutFolderData table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeOutFolderDataPoint(final Timestamp purgeFromDate) {

		logger.info("Call to purge out folder data:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				String queryString = "DELETE FROM [dbo].[OutFolderData] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the ServerFolderData table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeServerFolderDataPoint(final Timestamp purgeFromDate) {

		logger.info("Call to purge server folder data:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				String queryString = "DELETE FROM [dbo].[ServerFolderData] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the TrendAggregateDataPoint table that were created before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeTrendAggregateDataPoint(final Timestamp purgeFromDate) {

		logger.info("Call to purge trend aggregate data point:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				String queryString = "DELETE FROM [dbo].[TrendAggregateDataPoint] WHERE [Created] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	/**
	 * Delete records from the TrendDataPoint table whose data date is before the specified purge date.
	 * 
	 * @param purgeFromDate
	 */

	@Override
	public void purgeTrendDataPoint(final Timestamp purgeFromDate) {

		logger.info("Call to purge trend data point:  Purge From Date= "
				+ WesSimpleDateFormat.format(purgeFromDate.getTime()));

		Object results = getJpaTemplate().execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) {

				// This table is filtered on DataDate, not on Created like most of the other
				// purges.
				String queryString = "DELETE FROM [dbo].[TrendDataPoint] WHERE [DataDate] < ?1 ";

				Query query = em.createNativeQuery(queryString);
				query.setParameter(1, purgeFromDate);
				return query.executeUpdate();
			}
		});
		logger.info("Purge row count= " + results);
	}

	@Override
	public List<Object[]> getFilteringAggregateTrendDataPointForTrend1(Dashboard dashboard, Timestamp fromDate,
			Timestamp toDate) {
		// The dashboard is dereferenced for logging, so a null dashboard throws
		// NullPointerException before the query runs.
		logger.debug("Call to get Trend 1 Filtering Data: Dashboard= " + dashboard.getDashboardName() + " fromDate= "
				+ fromDate + " toDate= " + toDate);

		// Filtering and connection queries return the same seven-column row: dashboard name,
		// server name, queue name, disposition, connection state, trend date and summed value.
		// Here the connection-state slot is the constant -1. Values are summed per dashboard,
		// server, queue, disposition and trend 1 date. BETWEEN includes both fromDate and toDate.
		String queryString =
				"SELECT "
						+ " dashboard.dashboardName, server.serverName, queue.queueName, "
						+ " tadp.dispositionInt, -1, tadp.trend1Date, SUM(tadp.aggregateValue) "
						+ " FROM TrendAggregateDataPoint tadp "
						+ " JOIN tadp.dashboard AS dashboard "
						+ " JOIN tadp.server AS server "
						+ " JOIN tadp.queue AS queue "
						+ " WHERE tadp.dashboard = ?1 "
						+ " AND tadp.dataTypeInt = ?2 "
						+ " AND tadp.trend1Date BETWEEN ?3 AND ?4 "
						+ "  GROUP BY dashboard.dashboardName, server.serverName, queue.queueName, "
						+ " tadp.dispositionInt, tadp.trend1Date ";

		// The data type id limits the sum to filtering rows. Without it, connection rows with the
		// same dates would be added into these totals.
		return getJpaTemplate().find(queryString, dashboard, TrendDataType.FILTERING.getId(), fromDate, toDate);
	}

	@Override
	public List<Object[]> getFilteringAggregateTrendDataPointForTrend2(Dashboard dashboard, Timestamp fromDate,
			Timestamp toDate) {
		logger.debug("Call to get Trend 2 Filtering Data: Dashboard= " + dashboard.getDashboardName() + " fromDate= "
				+ fromDate + " toDate= " + toDate);

		// Same row shape and grouping as the trend 1 query, but bucketed and filtered on
		// trend2Date.
		String queryString =
				"SELECT "
						+ " dashboard.dashboardName, server.serverName, queue.queueName, "
						+ " tadp.dispositionInt, -1, tadp.trend2Date, SUM(tadp.aggregateValue) "
						+ " FROM TrendAggregateDataPoint tadp "
						+ " JOIN tadp.dashboard AS dashboard "
						+ " JOIN tadp.server AS server "
						+ " JOIN tadp.queue AS queue "
						+ " WHERE tadp.dashboard = ?1 "
						+ " AND tadp.dataTypeInt = ?2 "
						+ " AND tadp.trend2Date BETWEEN ?3 AND ?4 "
						+ "  GROUP BY dashboard.dashboardName, server.serverName, queue.queueName, "
						+ " tadp.dispositionInt, tadp.trend2Date ";

		return getJpaTemplate().find(queryString, dashboard, TrendDataType.FILTERING.getId(), fromDate, toDate);
	}

	@Override
	public List<Object[]> getFilteringAggregateTrendDataPointForTrend3(Dashboard dashboard, Timestamp fromDate,
			Timestamp toDate) {
		logger.debug("Call to get Trend 3 Filtering Data: Dashboard= " + dashboard.getDashboardName() + " fromDate= "
				+ fromDate + " toDate= " + toDate);

		// Same row shape and grouping as the trend 1 query, but bucketed and filtered on
		// trend3Date.
		String queryString =
				"SELECT "
						+ " dashboard.dashboardName, server.serverName, queue.queueName, "
						+ " tadp.dispositionInt, -1, tadp.trend3Date, SUM(tadp.aggregateValue) "
						+ " FROM TrendAggregateDataPoint tadp "
						+ " JOIN tadp.dashboard AS dashboard "
						+ " JOIN tadp.server AS server "
						+ " JOIN tadp.queue AS queue "
						+ " WHERE tadp.dashboard = ?1 "
						+ " AND tadp.dataTypeInt = ?2 "
						+ " AND tadp.trend3Date BETWEEN ?3 AND ?4 "
						+ "  GROUP BY dashboard.dashboardName, server.serverName, queue.queueName, "
						+ " tadp.dispositionInt, tadp.trend3Date ";

		return getJpaTemplate().find(queryString, dashboard, TrendDataType.FILTERING.getId(), fromDate, toDate);
	}

	@Override
	public List<Object[]> getConnectionAggregateTrendDataPointForTrend1(Dashboard dashboard, Timestamp fromDate,
			Timestamp toDate) {
		logger.debug("Call to get Trend 1 Connection Data: Dashboard= " + dashboard.getDashboardName() + " fromDate= "
				+ fromDate + " toDate= " + toDate);

		// Connection rows have no queue, so the queue slot is '' and the disposition slot is -1,
		// keeping the column order of the filtering queries. There is no join to queue, so values
		// are summed per server, connection state and trend 1 date. BETWEEN includes both ends.
		String queryString =
				"SELECT "
						+ " dashboard.dashboardName, server.serverName, '', -1, "
						+ " tadp.connectionStateInt, tadp.trend1Date, SUM(tadp.aggregateValue) "
						+ " FROM TrendAggregateDataPoint tadp "
						+ " JOIN tadp.dashboard AS dashboard "
						+ " JOIN tadp.server AS server "
						+ " WHERE tadp.dashboard = ?1 "
						+ " AND tadp.dataTypeInt = ?2 "
						+ " AND tadp.trend1Date BETWEEN ?3 AND ?4 "
						+ "  GROUP BY dashboard.dashboardName, server.serverName, "
						+ " tadp.connectionStateInt, tadp.trend1Date ";

		// The data type id limits the sum to connection rows, so filtering counts for the same
		// dates are not added in.
		return getJpaTemplate().find(queryString, dashboard, TrendDataType.CONNECTION.getId(), fromDate, toDate);
	}

	@Override
	public List<Object[]> getConnectionAggregateTrendDataPointForTrend2(Dashboard dashboard, Timestamp fromDate,
			Timestamp toDate) {
		logger.debug("Call to get Trend 2 Connection Data: Dashboard= " + dashboard.getDashboardName() + " fromDate= "
				+ fromDate + " toDate= " + toDate);

		// Same row shape as the trend 1 connection query, but bucketed and filtered on trend2Date.
		String queryString =
				"SELECT "
						+ " dashboard.dashboardName, server.serverName, '', -1, "
						+ " tadp.connectionStateInt, tadp.trend2Date, SUM(tadp.aggregateValue) "
						+ " FROM TrendAggregateDataPoint tadp "
						+ " JOIN tadp.dashboard AS dashboard "
						+ " JOIN tadp.server AS server "
						+ " WHERE tadp.dashboard = ?1 "
						+ " AND tadp.dataTypeInt = ?2 "
						+ " AND tadp.trend2Date BETWEEN ?3 AND ?4 "
						+ "  GROUP BY dashboard.dashboardName, server.serverName, "
						+ " tadp.connectionStateInt, tadp.trend2Date ";

		return getJpaTemplate().find(queryString, dashboard, TrendDataType.CONNECTION.getId(), fromDate, toDate);
	}

	@Override
	public List<Object[]> getConnectionAggregateTrendDataPointForTrend3(Dashboard dashboard, Timestamp fromDate,
			Timestamp toDate) {
		logger.debug("Call to get Trend 3 Connection Data: Dashboard= " + dashboard.getDashboardName() + " fromDate= "
				+ fromDate + " toDate= " + toDate);

		// Same row shape as the trend 1 connection query, but bucketed and filtered on trend3Date.
		String queryString =
				"SELECT "
						+ " dashboard.dashboardName, server.serverName, '', -1, "
						+ " tadp.connectionStateInt, tadp.trend3Date, SUM(tadp.aggregateValue) "
						+ " FROM TrendAggregateDataPoint tadp "
						+ " JOIN tadp.dashboard AS dashboard "
						+ " JOIN tadp.server AS server "
						+ " WHERE tadp.dashboard = ?1 "
						+ " AND tadp.dataTypeInt = ?2 "
						+ " AND tadp.trend3Date BETWEEN ?3 AND ?4 "
						+ "  GROUP BY dashboard.dashboardName, server.serverName, "
						+ "  tadp.connectionStateInt, tadp.trend3Date ";

		return getJpaTemplate().find(queryString, dashboard, TrendDataType.CONNECTION.getId(), fromDate, toDate);
	}

	@Override
	public SystemUsageData saveUsageData(SystemUsageData usageData) {
		if (usageData.getSystemUsageDataID() == null) {
			getJpaTemplate().persist(usageData);
		} else {
			usageData = getJpaTemplate().merge(usageData);
		}
		return usageData;
	}

	@Override
	public SystemUsageData getUsageData(Dashboard dashboard) {
		SystemUsageData systemUsageData = null;
		String queryString = "SELECT sud FROM SystemUsageData sud WHERE sud.dashboard = ?1";
		// Returns the first usage row for the dashboard. No row, or any failure, gives null.
		try {
			systemUsageData = (SystemUsageData) getJpaTemplate().find(queryString, dashboard).get(0);
		} catch (Exception e) {
			systemUsageData = null;
		}
		return systemUsageData;

	}
}
