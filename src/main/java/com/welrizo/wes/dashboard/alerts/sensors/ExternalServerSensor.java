package com.welrizo.wes.dashboard.alerts.sensors;

import com.sun.jndi.ldap.LdapURL;
import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.ExternalServerStatus;
import com.welrizo.wes.dashboard.model.ServerDatabaseStatus;
import com.welrizo.wes.infrastructure.InfrastructureStatusManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * ExternalServerSensor
 * 
 * Monitors for connectivity to any of the external servers configured for
 * dashboard server operation.  This includes, LDAP, PEM and RC servers.
 * 
 * Also monitors for when a server's database log is close to or has exceeded
 * a certain size.
 * 
 *	Raises the following types of alerts:-
 *
 *	- Unable to contact LDAP server
 *  - Unable to contact PEM server
 *  - Unable to contact RC server
 *  - Log database is close to exceeding maximum size
 *  - Log database has exceeded maximum size
 *  
 *	Current implementation does not support raising an alert for unscheduled
 * 	reputation or signature updates. 
 *  
 */
public class ExternalServerSensor extends AlertSensorImpl {

	private static Logger logger = Logger.getLogger(ExternalServerSensor.class);

	private InfrastructureStatusManager infrastructureStatusManager;

	// Constants used when processing LDAP URL to get server port.
	private static final String LDAP_SCHEME = "ldap";
	/**
	 * These ports are used only when the LDAP URL names no port. The URL's SSL setting picks
	 * between them.
	 */
	private static final int DEFAULT_LDAP_PORT = 389;
	private static final int DEFAULT_LDAP_SSL_PORT = 636;

	/**
	 * Constructor
	 * 
	 * @param alertManager
	 * @param infrastructureStatusManager
	 */
	public ExternalServerSensor(AlertManager alertManager, InfrastructureStatusManager infrastructureStatusManager) {
		super(alertManager);
		this.infrastructureStatusManager = infrastructureStatusManager;
	}

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.sensors.AlertSensor#trigger()
	 */
	@Override
	public void trigger() {

		// Need to check all LDAP servers for status (availability) and raise or lower accordingly.
		updateExternalServerAlertStatus(AlertType.NO_RESPONSE_LDAP, this.infrastructureStatusManager.getLdapServerStatus());
		// Need to check all PEM servers for status (availability) and raise or lower accordingly.
		updateExternalServerAlertStatus(AlertType.NO_RESPONSE_PEM, this.infrastructureStatusManager.getPemServerStatus());

		// Need to check all RC servers for status (availability) and raise or lower accordingly.
		updateExternalServerAlertStatus(AlertType.NO_RESPONSE_RC, this.infrastructureStatusManager.getRcServerStatus());

		// Database size is checked only when enabled in the configuration. When it is disabled, no
		// EXCEEDED_SIZE_DB_LOG alert is raised or lowered here, so an earlier one is left as it
		// was. alertConfig must already be set at this point.
		if (this.alertConfig.isDatabaseAlertEnabled()) {
			// Need to check all servers for their database log size and raise accordingly.
			for (ServerDatabaseStatus serverDatabaseStatus : this.infrastructureStatusManager.getDatabaseStatus()) {
				updateDatabaseAlertStatus(serverDatabaseStatus);
			}
		}
	}

	/**
	 * Updates the status of the alert for each of the servers within the given list.
	 * 
	 * @param alertType of the alert
	 * @param serverStatuses a list of each server's status
	 */
	private void updateExternalServerAlertStatus(AlertType alertType, List<ExternalServerStatus> serverStatuses) {

		// Iterate through each server in the list and raising / lower an alert accordingly
		for (ExternalServerStatus serverStatus : serverStatuses) {
			// Each server is raised or lowered under its own server name.
			updateExternalServerStatus(alertType, serverStatus);
		}

	}

	/**
	 * Raises or lowers the alert based on the status of the given server.
	 * 
	 * @param alertType alert type to be raised / lowered
	 * @param serverStatus status of the external server
	 */
	private void updateExternalServerStatus(AlertType alertType, ExternalServerStatus serverStatus) {

		// Flag used for logging purposes
		String debugString = null;

		// A reachable server lowers its alert. An unreachable one raises it at ERROR with its
		// port, last good time, last checked time and retry count.
		if (serverStatus.getServerOK() ) {
			debugString = "Lowering alert ";
			this.alertManager.lowerAlert(alertType, serverStatus.getServerName(), null);
		} else {
			debugString = "Raising alert ";
			this.alertManager.raiseOrUpdateAlert(alertType, AlertSeverity.ERROR, serverStatus.getServerName(), 
					null, createParametersForServer(serverStatus) ); 
		}

		if (logger.isDebugEnabled()) {
			logger.debug(debugString +" for alert type " + alertType.toString() +
					" on server " + serverStatus.getServerName() );
		}

	}

	/**
	 * Creates a list of the alert parameters required for the given
	 * server.
	 * 
	 * @param serverStatus
	 * @return
	 */
	private List<AlertParameter> createParametersForServer(ExternalServerStatus serverStatus) {

		List<AlertParameter> params = new ArrayList<AlertParameter>();

		// A URL that fails to parse gives port 0 rather than an exception, so the alert is still
		// raised.
		params.add(new AlertParameter(null, AlertParameterName.PORT_NUMBER, AlertParameterType.NUMBER, 
				this.getPort(serverStatus.getServerURL())));
		params.add(new AlertParameter(null, AlertParameterName.LAST_GOOD, AlertParameterType.TIME,
				serverStatus.getLastSuccessful()));
		params.add(new AlertParameter(null, AlertParameterName.LAST_CHECKED, AlertParameterType.TIME, 
				serverStatus.getLastChecked()));
		params.add(new AlertParameter(null, AlertParameterName.RETRIES, AlertParameterType.NUMBER,  
				serverStatus.getRetries()));

		return params;
	}

	/**
	 * Determines the URL type (LDAP / HTTP) and gets the corresponding port
	 *
	 * @param serverURL
	 * @return
	 */
	private Integer getPort(String serverURL) {
		return (this.isLDAPURL(serverURL)) ? this.getPortFromLDAPURL(serverURL) : this.getPortFromHTTPURL(serverURL); 
	}

	/**
	 * Determines whether the given serverURL represents a LDAP server
	 * 
	 * @param serverURL
	 * @return
	 */
	private boolean isLDAPURL(String serverURL) {
		// Any URL starting with "ldap", including ldaps, is parsed as LDAP. Everything else goes
		// through java.net.URL.
		return serverURL.startsWith(LDAP_SCHEME);
	}

	/**
	 * Attempts to extract the server's port from the LDAP URL
	 * 
	 * @param serverURL
	 * @return
	 */
	private Integer getPortFromLDAPURL(String serverURL) {

		int port = 0;
		try {
			LdapURL url = new LdapURL(serverURL);
			port = url.getPort();
			// LdapURL reports -1 when no port is named. Then 636 is used for SSL and 389
			// otherwise.
			if (port == -1) {
				port = (url.useSsl()) ? DEFAULT_LDAP_SSL_PORT : DEFAULT_LDAP_PORT;
			}
		} catch (NamingException e) {
			logger.warn("Failed to parse LDAP server URL <" + serverURL + ">");
		}

		return port;
	}

	/**
	 * Attempts to extract the server's port from the HTTP URL
	 * 
	 * @param serverURL
	 * @return
	 */
	private Integer getPortFromHTTPURL(String serverURL) {

		int port = 0;
		URL url;
		try {
			url = new URL(serverURL);
			port = url.getPort();
			// java.net.URL reports -1 for an absent port, so the scheme's default is used instead,
			// e.g. 443 for an https URL.
			if (port == -1) {
				port = url.getDefaultPort();
			}			
		} catch (MalformedURLException e) {
			logger.warn("Failed to parse HTTP server URL <" + serverURL + ">");
		}
		
		return port;
	}

	/**
	 * Raises or lowers the alert for conditions where the database is close to 
	 * or has exceeded the alert threshold size. 
	 * 
	 * @param serverDatabaseStatus status of the database on the server
	 */
	private void updateDatabaseAlertStatus(ServerDatabaseStatus serverDatabaseStatus) {

		// The size of the log database
		Long databaseSize = serverDatabaseStatus.getDatabaseSize();
		// The threshold size of the log database
		Long thresholdSize = 1000L * this.alertConfig.getDatabaseThreshold().intValue();
		// The percentage size of current log database size when compared against the threshold
		Long percentageSize = (100 * databaseSize) / thresholdSize ;
		// Flag used to indicate whether the database has exceeded the maximum threshold value
		boolean maxExceeded = databaseSize > thresholdSize;
		// Flag used to indicate whether the database has exceeded 80% of the maximum threshold
		boolean eightyPercentExceeded = percentageSize > 80;

		String debugString = null;
		// thresholdSize is the configured threshold times 1000, and percentageSize is truncated.
		// With a threshold of 500, thresholdSize is 500,000. A size of 405,000 gives 81 and raises
		// WARN, while 400,900 gives 80 and lowers. Exactly 500,000 is still WARN; only a size
		// above it, such as 510,000, raises ERROR.
		if (maxExceeded || eightyPercentExceeded) {
			debugString = "Raising alert ";
			// Create parameters and raise/update the alert
			AlertSeverity severity = (maxExceeded) ? AlertSeverity.ERROR : AlertSeverity.WARN; 
			// Database alerts pass the server object and no server name, whereas connectivity
			// alerts pass the name instead.
			this.alertManager.raiseOrUpdateAlert(AlertType.EXCEEDED_SIZE_DB_LOG, severity, null, 
					serverDatabaseStatus.getServer(), createParametersForDatabase(percentageSize, databaseSize, thresholdSize) );

		} else {
			debugString = "Lowering alert ";
			// Lower the alert if it exists
			this.alertManager.lowerAlert(AlertType.EXCEEDED_SIZE_DB_LOG, null, serverDatabaseStatus.getServer());
		}

		if (logger.isDebugEnabled()) {
			logger.debug(debugString +" for alert type EXCEEDED_SIZE_DB_LOG " +
					" on server " + serverDatabaseStatus.getServer().getServerName() );
		}
	}

	/**
	 * Creates and returns a list of alert parameters required for the
	 * EXCEEDED_SIZE_DB_LOG alert for a server.
	 * 
	 * @param percentageSize
	 * @param databaseSize
	 * @param thresholdSize
	 * @return
	 */
	private List<AlertParameter> createParametersForDatabase(Long percentageSize, Long databaseSize, Long thresholdSize) {

		List<AlertParameter> params = new ArrayList<AlertParameter>();
		// The NUMBER parameters are, in order, the percentage, the current size and the scaled
		// maximum size.
		params.add(new AlertParameter(null, AlertParameterName.PERCENTAGE_SIZE, AlertParameterType.NUMBER, 
				Integer.valueOf(percentageSize.intValue())));
		params.add(new AlertParameter(null, AlertParameterName.CURRENT_SIZE, AlertParameterType.NUMBER, 
				Integer.valueOf(databaseSize.intValue())));
		params.add(new AlertParameter(null, AlertParameterName.MAXIMUM_SIZE, AlertParameterType.NUMBER, 
				Integer.valueOf(thresholdSize.intValue())));
		return params;
	}
}
