package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.constants.WesDashboardConstants;
import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.AverageDataSeries;
import com.welrizo.wes.dashboard.model.DataPoint;
import com.welrizo.wes.dashboard.model.ReceiveConfig;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerConfig;
import com.welrizo.wes.dashboard.model.ServerConnectionData;
import com.welrizo.wes.data.connection.ConnectionDataManager;
import com.welrizo.wes.data.trend.connection.ConnectionTrendDataManager;
import com.welrizo.wes.server.configuration.ServerConfigManager;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ConnectionSensor
 * 
 * Monitors for two conditions, 'TOO_QUIET' and 'EXCEEDED_ACCELERATION_DENIED'.
 * 
 * - TOO_QUIET	
 * 
 * A TOO_QUIET alert is raised where no 'OK' connections, i.e. those
 * connections that have been processed as acceptable, have been
 * received within a threshold time.
 * 
 * - EXCEEDED_ACCELERATION_DENIED
 *  
 * An EXCEEDED_ACCELERATION_DENIED alert is raised where a server shows
 * excessive growth in denied connections.
 *
 */
public class ConnectionSensor extends AlertSensorImpl {

	private static Logger logger = Logger.getLogger(ConnectionSensor.class);

	private ConnectionTrendDataManager connectionTrendDataManager;
	private ConnectionDataManager connectionDataManager;
	private ServerConfigManager serverConfigManager;

	/**
	 * Constructor
	 * 
	 * @param alertManager
	 * @param connectionTrendDataManager
	 * @param connectionDataManager
	 * @param serverConfigManager
	 */
	public ConnectionSensor(AlertManager alertManager, ConnectionTrendDataManager connectionTrendDataManager,
			ConnectionDataManager connectionDataManager, ServerConfigManager serverConfigManager) {
		super(alertManager);
		this.connectionTrendDataManager = connectionTrendDataManager;
		this.connectionDataManager = connectionDataManager;
		this.serverConfigManager = serverConfigManager;
	}

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.sensors.AlertSensor#trigger()
	 */
	@Override
	public void trigger() {
		updateStatus();
	}

	/**
	 * Re-evaluates both the TOO_QUIET and the denied connection alerts.
	 */
	private void updateStatus() {
		// Check if there has been any connections from the servers
		updateTooQuietAlert(this.connectionTrendDataManager.getLastUpdatedOkConnections());
		// Check if any server has excessive denied connections
		updateDeniedConnectionAlerts(this.connectionDataManager.getServerConnectionData());
	}

	/**
	 * Evaluates the condition for a TOO_QUIET alert and raises or lowers the alert 
	 * accordingly.
	 * 
	 * @param lastOkConnection timestamp of the last captured OK connection.
	 */
	private void updateTooQuietAlert(Timestamp lastOkConnection) {

		AlertType alertType = AlertType.TOO_QUIET;
		// Retrieve the threshold value for TOO_QUIET from constants (for now)
		Long threshold = WesDashboardConstants.TOO_QUIET_THRESHOLD;

		// Flag used for logging purposes
		String debugString = null;
		// Get the current time and calculate the time elapsed since last OK.
		Timestamp now = WesTimestampHelper.getTimestamp();
		// Both values are milliseconds since the epoch, so the threshold is compared against a
		// millisecond gap. For example, an OK connection 45 minutes ago gives 2,700,000.
		Long timeSinceLastOkConnection = now.getTime() - lastOkConnection.getTime();

		// A gap equal to the threshold counts as quiet enough and lowers the alert. Every pass
		// either raises or lowers.
		if (timeSinceLastOkConnection > threshold ) {
			debugString = "Raising";
			this.alertManager.raiseOrUpdateAlert(alertType, AlertSeverity.WARN, null, null, 
					createParamsForTooQuiet(timeSinceLastOkConnection)); 
		} else {
			debugString = "Lowering";
			this.alertManager.lowerAlert(alertType, null, null);
		}

		if (logger.isDebugEnabled()) {
			logger.debug(debugString +" alert for alert type " + alertType.toString());
		}
	}

	/**
	 * Builds a list of alert parameters required for the TOO_QUIET alert. 
	 * 
	 * @param timeSinceLastOkConnection
	 * @return
	 */
	private List<AlertParameter> createParamsForTooQuiet(Long timeSinceLastOkConnection) {

		// Integer division truncates. For example, 2,759,999 ms becomes 2,759 seconds and then 45
		// minutes.
		timeSinceLastOkConnection = (timeSinceLastOkConnection/1000)/60;  // Convert to minutes
		List<AlertParameter> params = new ArrayList<AlertParameter>();
		params.add(new AlertParameter(null, AlertParameterName.TIME_PERIOD, AlertParameterType.NUMBER, 
				Integer.valueOf(timeSinceLastOkConnection.intValue())));
		return params;
	}

	/**
	 * Evaluates the condition for an EXCEEDED_ACCELERATION_DENIED alert for each server 
	 * and raises or lowers the alert accordingly.
	 * 
	 * @param servers
	 */
	private void updateDeniedConnectionAlerts(List<ServerConnectionData> servers) {
		// The alert carries no server identity, so the first server with excessive growth raises
		// it, and it is lowered only when no server shows such growth. An empty list raises and
		// lowers nothing.
		ServerConnectionData selected = null;
		for (ServerConnectionData server : servers) {
			if (server.isExcessiveGrowth(WesDashboardConstants.DENIED_CONNECTION_THRESHOLD)) {
				selected = server;
				break;
			}
			if (selected == null) {
				selected = server;
			}
		}
		if (selected != null) {
			updateDeniedConnectionAlert(selected);
		}
	}

	/**
	 * Evaluates the condition for an EXCEEDED_ACCELERATION_DENIED alert and raises or lowers 
	 * the alert accordingly.
	 * 
	 * @param serverConnections
	 */
	private void updateDeniedConnectionAlert(ServerConnectionData serverConnections) {

		AlertType alertType = AlertType.EXCEEDED_ACCELERATION_DENIED;
		// Retrieve the threshold value for EXCEEDED_ACCELERATION_DENIED from constants (for now)
		Integer threshold = WesDashboardConstants.DENIED_CONNECTION_THRESHOLD;

		// Flag used for logging purposes
		String debugString = null;

		if (serverConnections.isExcessiveGrowth(threshold)) {
			debugString = "Raising";
			// The parameters are built only on this branch, so the denied count and the reputation
			// lookup run only when the alert is raised or updated.
			this.alertManager.raiseOrUpdateAlert(alertType, AlertSeverity.WARN, null, null, 
					createDeniedConnectionParameters(serverConnections)); 
		} else {
			debugString = "Lowering";
			this.alertManager.lowerAlert(alertType, null, null);
		}

		if (logger.isDebugEnabled()) {
			logger.debug(debugString +" alert for alert type " + alertType.toString());
		}
	}

	/**
	 * Builds a list of alert parameters required for the EXCEEDED_ACCELERATION_DENIED alert. 
	 *  
	 * @param serverConnections
	 * @return
	 */
	private List<AlertParameter> createDeniedConnectionParameters(ServerConnectionData serverConnections) {

		// One period sets both the counting window and the reported TIME_PERIOD parameter, so the
		// two always agree.
		Integer timePeriod = WesDashboardConstants.DENIED_CONNECTION_PERIOD;
		Long deniedConnections = getDeniedConnectionCount(serverConnections, timePeriod);
		Server server = serverConnections.getServer();
		String reputationStatus = getReputationStatus(server);
		List<AlertParameter> params = new ArrayList<AlertParameter>(0);
		params.add(new AlertParameter(null, AlertParameterName.CONNECTIONS, AlertParameterType.NUMBER,  
				Integer.valueOf(deniedConnections.intValue())));
		params.add(new AlertParameter(null, AlertParameterName.TIME_PERIOD, AlertParameterType.NUMBER, timePeriod));
		params.add(new AlertParameter(null, AlertParameterName.REPUTATION_SVC, AlertParameterType.STRING, 
				reputationStatus));
		return params;
	}

	/**
	 * Returns the number of denied connections within the given time period
	 * 
	 * @param serverConnections
	 * @param timePeriod
	 * @return
	 */
	private Long getDeniedConnectionCount(ServerConnectionData serverConnections, Integer timePeriod) {

		Long deniedConnections = 0L;
		Long now = WesTimestampHelper.getTimestamp().getTime();
		// The 60L makes the multiplication long before it can overflow int. A period of 15 minutes
		// starts the window 900,000 ms before now.
		Long then = now - (timePeriod.intValue() * 60L * 1000L);		
		AverageDataSeries dataSeries = serverConnections.getDeniedAverageDataSeries();

		// This sums the data values returned for the window. An empty series gives a count of
		// zero.
		for (DataPoint dataPoint : dataSeries.getData(then, now)) {
			deniedConnections += dataPoint.getDataValue();
		}

		return deniedConnections;
	}

	/**
	 * Returns the current status of the Reputation service for
	 * the server.  Currently the implementation does not support the Signature
	 * service.
	 * 
	 * @param server
	 * @return
	 */
	private String getReputationStatus(Server server) {

		// The lookup order is the server's own configuration by name, then the first configuration
		// in the list, then UNKNOWN. A null server or name goes straight to the fallback.
		ServerConfig serverConfig = null;

		if (server != null) {
			String serverName = server.getServerName();
			if (serverName != null) {
				// Get server's configuration from manager
				serverConfig = this.serverConfigManager.getServerConfig(serverName);
			}
		}
		if (serverConfig == null ) {
			if (logger.isInfoEnabled()) {
				logger.info("Unable to find server configuration for server - " + server);
			}
			// No configuration for this server, fall back to the first configuration in the list.
			List<ServerConfig> serverConfigs = this.serverConfigManager.getServerConfig();
			if (serverConfigs.size() > 0) {
				serverConfig = serverConfigs.get(0);
			}
		} 

		if (serverConfig == null ) {
			if (logger.isInfoEnabled()) {
				logger.info("Unable to find any server configuration.");
			}
			return "UNKNOWN";
		} else {

			ReceiveConfig receiveConfig = serverConfig.getReceiveConfig();
			if (receiveConfig == null ) {
				if (logger.isInfoEnabled()) {
					logger.info("Unable to find any receive service configuration.");
				}
				return "UNKNOWN";
			} else {
				// The result is one of ENABLED, NOT ENABLED or UNKNOWN, and it becomes the STRING
				// value of the REPUTATION_SVC parameter.
				return (receiveConfig.isReputationEnabled().booleanValue()) ? "ENABLED" : "NOT ENABLED";
			}
		}
	}
}
