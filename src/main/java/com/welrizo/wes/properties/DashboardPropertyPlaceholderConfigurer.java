/*
 * Builds a map of database, credential and message-broker settings at startup and supplies them to
 * Spring placeholder resolution wherever the regular properties lack a key. afterPropertiesSet
 * fills the shared propertiesMap in a fixed order: SQL credentials first, then the STEMConfig DSN,
 * database, server and port, then STEMLog and STEMDashboard, which reuse the credentials, DSN,
 * server name and port already stored, and last the broker server, port and queue read from the
 * config database. Values come from registry entries read through the shared
 * RegistryAccessManager, from queries run through JdbcHelper, and from the SQL Server error log
 * for ports. When any of the five stages throws, its keys are filled with fixed defaults instead.
 * resolvePlaceholder consults the map only after the parent class finds nothing.
 */
package com.welrizo.wes.properties;

import com.welrizo.wes.utilities.encryption.WesHelper;
import com.welrizo.wes.utilities.registry.RegistryAccessManager;
import com.welrizo.wes.utilities.sql.JdbcHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class DashboardPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer implements InitializingBean {

	/**
	 * xp_ReadErrorLog is the SQL Server procedure that returns error-log rows;
	 * getSqlPortNumberFromDsn scans those rows for PORT_NUMBER_LOG_TEXT.
	 */
	protected static final String QUERY_STRING = "EXEC master..xp_ReadErrorLog";
	/**
	 * A log row counts only when this text appears after its first character.
	 */
	private static final String PORT_NUMBER_LOG_TEXT = " listening on ";

	/**
	 * Both parameters take the same object id, so a LogName row is returned only when that id also
	 * has an Enable row with numeric value 1; otherwise the result is empty.
	 */
	protected static final String LOG_DSN_QUERY_STRING = "select Attrib_Val_S from ConfigData "
		+ " where ( Attrib_Name='LogName' ) "
		+ " and (Object_id = ? ) "
		+ " and exists ( select 'x' "
		+ " from ConfigData "
		+ " Where Object_id= ? "
		+ " and Attrib_Name='Enable' "
		+ " and Attrib_Val_N=1 ) ";

	private static final String DEFAULT_STEMCONFIG_DSN = "STEMConfig";
	private static final String DEFAULT_STEMLOG_DSN = "STEMLog";
	private static final String DEFAULT_STEMDASHBOARD_DSN = "STEMDashboard";
	private static final String DEFAULT_STEMCONFIG_DB = "STEMConfig";
	private static final String DEFAULT_STEMLOG_DB = "STEMLog";
	private static final String DEFAULT_STEMDASHBOARD_DB = "STEMDashboard";
	private static final String DEFAULT_SQL_SERVER_HOST_NAME = "localhost";
	private static final String DEFAULT_SQL_SERVER_PORT_NUMBER = "1433";
	private static final String DEFAULT_SQL_USER = "";
	private static final String DEFAULT_SQL_PASSWORD = "";

	/**
	 * Applied to rows of a result with at least three columns: group 1 is the run of digits
	 * between "> " and "]".
	 */
	private static final String SQL_SERVER_2005_RE = "\\> (\\d+)\\]";
	/**
	 * Applied when the log result has fewer than three columns: group 1 is the run of digits
	 * between ": " and ".".
	 */
	private static final String SQL_SERVER_2000_RE = "\\: (\\d+)\\.";

	/**
	 * Keys under which values are stored in propertiesMap; placeholders with these names resolve
	 * through resolvePlaceholder.
	 */
	private static final String CONFIG_SERVER_NAME_PROPERTY = "jdbc.server.config";
	private static final String CONFIG_SERVER_PORT_PROPERTY = "jdbc.port.config";
	private static final String CONFIG_DATABASE_NAME_PROPERTY = "jdbc.database.config";
	private static final String CONFIG_USER_NAME_PROPERTY = "jdbc.username.config";
	private static final String CONFIG_PASSWORD_PROPERTY = "jdbc.password.config";
	private static final String CONFIG_DSN_NAME = "config.dsn.name";

	private static final String LOG_SERVER_NAME_PROPERTY = "jdbc.server.log";
	private static final String LOG_SERVER_PORT_PROPERTY = "jdbc.port.log";
	private static final String LOG_DATABASE_NAME_PROPERTY = "jdbc.database.log";
	private static final String LOG_USER_NAME_PROPERTY = "jdbc.username.log";
	private static final String LOG_PASSWORD_PROPERTY = "jdbc.password.log";

	private static final String DASHBOARD_SERVER_NAME_PROPERTY = "jdbc.server.dashboard";
	private static final String DASHBOARD_SERVER_PORT_PROPERTY = "jdbc.port.dashboard";
	private static final String DASHBOARD_DATABASE_NAME_PROPERTY = "jdbc.database.dashboard";
	private static final String DASHBOARD_USER_NAME_PROPERTY = "jdbc.username.dashboard";
	private static final String DASHBOARD_PASSWORD_PROPERTY = "jdbc.password.dashboard";

	private static final String DASHBOARD_NAME_PROPERTY = "dashboard.name";
	/**
	 * Compared with the first semicolon-separated field of each MessageQueueServer row. If
	 * dashboard.name was absent, the comparison throws on the first qualifying row and
	 * afterPropertiesSet applies the broker defaults.
	 */
	private String dashboardName = null;
	/**
	 * Each returned value is read as "name;server;port" for the ConfigDataMap entry named
	 * Dashboard; setUpBrokerProperties keeps the first row whose name matches dashboardName.
	 */
	protected static final String SERVER_QUERY_STRING = "select Attrib_Val_S from ConfigData "
		+" where Attrib_Name='MessageQueueServer' "
		+" and Object_id = "
		+"( select ID from ConfigDataMap where [Name] = 'Dashboard' ) ";

	/**
	 * Same object as SERVER_QUERY_STRING; the first non-empty queue name returned is used.
	 */
	protected static final String QUEUE_QUERY_STRING = "select Attrib_Val_S from ConfigData "
		+" where Attrib_Name='MessageQueueName' "
		+" and Object_id = "
		+"( select ID from ConfigDataMap where [Name] = 'Dashboard' ) ";

	private static final String BROKER_SERVER_PROPERTY = "activemq.server";
	private static final String BROKER_PORT_PROPERTY = "activemq.port";
	private static final String BROKER_QUEUE_PROPERTY = "activemq.queue";
	private static final String DEFAULT_BROKER_SERVER = "localhost";
	private static final String DEFAULT_BROKER_PORT = "61616";
	private static final String DEFAULT_BROKER_QUEUE = "WES.QUEUE";

	private static Logger logger = Logger.getLogger(DashboardPropertyPlaceholderConfigurer.class);

	/**
	 * Shared state between the stages: later stages read keys written by earlier ones, such as
	 * CONFIG_DSN_NAME and the config credentials. Replacing the map after afterPropertiesSet
	 * discards every computed value.
	 */
	private Map<String, String> propertiesMap = new HashMap<String, String> (0);
	private RegistryAccessManager registryAccessManager = null;
	/**
	 * Passed to setRootKey before each registry read; the constructor's int is boxed through the
	 * setter.
	 */
	private Integer registryRootKeyIndicator = null;
	private String registryKeyLocationDB = null;
	private String registryKeyLocationSqlUser = null;
	private String registryKeyLocationODBC = null;
	private JdbcHelper jdbcHelper = null;
	private WesHelper wesJniHelper = null;

	/**
	 * Only stores collaborators and reads dashboard.name; no registry or database access happens
	 * until afterPropertiesSet. A non-String dashboard.name value fails the cast here.
	 */
	public DashboardPropertyPlaceholderConfigurer(
					WesHelper wesJniHelper,
					JdbcHelper jdbcHelper,
					Properties dashboardProperties,
					RegistryAccessManager registryAccessManager,
					int registryRootKeyIndicator,
					String registryKeyLocationDB,
					String registryKeyLocationSqlUser,
					String registryKeyLocationODBC) {
		this.setWesJniHelper(wesJniHelper);
		this.setJdbcHelper(jdbcHelper);
		this.setDashboardName((String) dashboardProperties.get(DASHBOARD_NAME_PROPERTY));
		this.setRegistryAccessManager(registryAccessManager);
		this.setRegistryRootKeyIndicator(registryRootKeyIndicator);
		this.setRegistryKeyLocationDB(registryKeyLocationDB);
		this.setRegistryKeyLocationSqlUser(registryKeyLocationSqlUser);
		this.setRegistryKeyLocationODBC(registryKeyLocationODBC);
	}

	/**
	 * Values from the regular properties, or system properties as the mode allows, take
	 * precedence; the computed map fills only the gaps. A null return leaves the placeholder
	 * unresolved for the parent class to handle.
	 */
	@Override
	protected String resolvePlaceholder(String placeholder, Properties props, int systemPropertiesMode) {
		String value = null;
		value = super.resolvePlaceholder(placeholder, props, systemPropertiesMode);
		if (value == null) {
			if(propertiesMap.containsKey(placeholder)) {
				value = propertiesMap.get(placeholder);
			}
		}
		return value;
	}

	/**
	 * Called by the Spring container after construction, so the map is filled before placeholders
	 * are resolved. The order is required: each stage reads credentials, DSN names, server names
	 * or ports stored by the stages before it.
	 */
	public void afterPropertiesSet() {
		// set DB user information
		try {
			setUpSqlUserProperties();
		}
		catch (Exception e) {
			// All six credential keys get defaults so that the later stages, which read them to
			// open connections, still find values.
			logger.warn("Error setting DB user properties: " + e.getMessage());
			// default user properties
			this.getPropertiesMap().put(CONFIG_USER_NAME_PROPERTY, DEFAULT_SQL_USER);
			this.getPropertiesMap().put(CONFIG_PASSWORD_PROPERTY, DEFAULT_SQL_PASSWORD);
			this.getPropertiesMap().put(LOG_USER_NAME_PROPERTY, DEFAULT_SQL_USER);
			this.getPropertiesMap().put(LOG_PASSWORD_PROPERTY, DEFAULT_SQL_PASSWORD);
			this.getPropertiesMap().put(DASHBOARD_USER_NAME_PROPERTY, DEFAULT_SQL_USER);
			this.getPropertiesMap().put(DASHBOARD_PASSWORD_PROPERTY, DEFAULT_SQL_PASSWORD);
		}

		// set STEMConfig connection information
		try {
			setStemConfigProperties();
		}
		catch (Exception e) {
			// If the stage threw after storing some keys, these defaults overwrite them so that
			// all four config keys come from the same source.
			logger.warn("Error setting STEMConfig connection properties: " + e.getMessage());
			// default STEMConfig properties
			this.getPropertiesMap().put(CONFIG_DSN_NAME, DEFAULT_STEMCONFIG_DSN);
			this.getPropertiesMap().put(CONFIG_DATABASE_NAME_PROPERTY, DEFAULT_STEMCONFIG_DB);
			this.getPropertiesMap().put(CONFIG_SERVER_NAME_PROPERTY, DEFAULT_SQL_SERVER_HOST_NAME);
			this.getPropertiesMap().put(CONFIG_SERVER_PORT_PROPERTY, DEFAULT_SQL_SERVER_PORT_NUMBER);
		}

		// set STEMLog connection information
		try {
			setStemLogProperties();
		}
		catch (Exception e) {
			// Only the database, server and port are defaulted; the log credentials keep what the
			// first stage stored.
			logger.warn("Error setting the STEMLog connection properties: " + e.getMessage());
			this.getPropertiesMap().put(LOG_DATABASE_NAME_PROPERTY, DEFAULT_STEMLOG_DB);
			this.getPropertiesMap().put(LOG_SERVER_NAME_PROPERTY, DEFAULT_SQL_SERVER_HOST_NAME);
			this.getPropertiesMap().put(LOG_SERVER_PORT_PROPERTY, DEFAULT_SQL_SERVER_PORT_NUMBER);
		}

		// set STEMDashboard connection information
		try {
			setStemDashboardProperties();
		}
		catch (Exception e) {
			logger.warn("Error setting STEMDashboard connection properties: " + e.getMessage());
			this.getPropertiesMap().put(DASHBOARD_DATABASE_NAME_PROPERTY, DEFAULT_STEMDASHBOARD_DB);
			this.getPropertiesMap().put(DASHBOARD_SERVER_NAME_PROPERTY, DEFAULT_SQL_SERVER_HOST_NAME);
			this.getPropertiesMap().put(DASHBOARD_SERVER_PORT_PROPERTY, DEFAULT_SQL_SERVER_PORT_NUMBER);
		}

		// AMQ connection information
		try {
			setUpBrokerProperties();
		} catch (Exception e) {
			logger.warn("Error setting JMS Port properties: " + e.getMessage());
			// default activemq properties
			this.getPropertiesMap().put(BROKER_SERVER_PROPERTY, DEFAULT_BROKER_SERVER);
			this.getPropertiesMap().put(	BROKER_PORT_PROPERTY, DEFAULT_BROKER_PORT);
			this.getPropertiesMap().put(BROKER_QUEUE_PROPERTY, DEFAULT_BROKER_QUEUE);
		}

		// Runs after both paths, so these keys are always present by this point.
		logger.debug("The broker server is: " + this.getPropertiesMap().get(BROKER_SERVER_PROPERTY));
		logger.debug("The broker port number is: " + this.getPropertiesMap().get(BROKER_PORT_PROPERTY));
		logger.debug("The broker queue is: " + this.getPropertiesMap().get(BROKER_QUEUE_PROPERTY));
	}

	/**
	 * The same user and password are applied to all three databases. Registry credentials replace
	 * the defaults only when a test connection to the config DSN with them succeeds.
	 */
	private void setUpSqlUserProperties() throws Exception {

		String sqlUser = DEFAULT_SQL_USER;
		String sqlPassword = DEFAULT_SQL_PASSWORD;

		// Credential lookup runs only when the helper returns a non-empty key; otherwise the
		// defaults are stored unchanged.
		if ( !this.getWesJniHelper().getB64RC2Key().equals("")) {
			// determine the STEMConfig DSN name to use later on
			String configDsnName = this.getDsnNameFromReg("DSNname", DEFAULT_STEMCONFIG_DSN);

			// determine the Config user to use when connecting later on
			String tempUser = this.getSqlUserFromReg();
			String tempPassword = "";
			// The password is read only when a user name exists.
			if ( !tempUser.equals("") )
			{
				tempPassword = this.getSqlPasswordFromReg();
			}

			String clearPassword = "";
			if ( !tempPassword.equals("") )
			{
				// A decryption failure leaves the password empty, and the connection test below
				// still runs with the user name and that empty password.
				try {
					clearPassword = this.getWesJniHelper().wesB64AndDecrypt(tempPassword);
				} catch (Exception e) {
					clearPassword = "";
					logger.warn("Error decrypting password: " + e.getMessage());
				}
			}

			if ( !tempUser.equals("") )
			{
				try
				{
					// The connection serves only as a test and is closed at once; reaching the
					// next lines means the credentials work.
					Connection conn = this.createConnectionToDSN(configDsnName, tempUser, clearPassword);
					conn.close();
					logger.info("Successfully connected to STEMConfig with user & password.");
					sqlUser = tempUser;
					sqlPassword = clearPassword;
				}
				catch (Exception e)
				{
					logger.info("Error connecting to database with user/password - using default values.");
				}
			}
		}
		
		// set the Config SQL user & password
		logger.debug("The SQL User Name= " + sqlUser);
		this.getPropertiesMap().put(CONFIG_USER_NAME_PROPERTY, sqlUser);
		this.getPropertiesMap().put(CONFIG_PASSWORD_PROPERTY, sqlPassword);

		// set the Log SQL user & password
		this.getPropertiesMap().put(LOG_USER_NAME_PROPERTY, sqlUser);
		this.getPropertiesMap().put(LOG_PASSWORD_PROPERTY, sqlPassword);

		// set the Dashboard SQL user & password
		this.getPropertiesMap().put(DASHBOARD_USER_NAME_PROPERTY, sqlUser);
		this.getPropertiesMap().put(DASHBOARD_PASSWORD_PROPERTY, sqlPassword);
	}	
	
	/**
	 * Must run after setUpSqlUserProperties, because the port lookup connects with the credentials
	 * that stage stored. The registry reads catch their own errors and fall back to defaults, so
	 * in practice only opening the connection throws out of here.
	 */
	protected void setStemConfigProperties() throws Exception {
		String configDsnName = this.getDsnNameFromReg("DSNname", DEFAULT_STEMCONFIG_DSN);
		this.getPropertiesMap().put(CONFIG_DSN_NAME, configDsnName);
		logger.debug("The STEMConfig DSN name= " + configDsnName);

		String configDbName = this.getDbNameFromReg(configDsnName, DEFAULT_STEMCONFIG_DB);
		this.getPropertiesMap().put(CONFIG_DATABASE_NAME_PROPERTY, configDbName);
		logger.debug("The STEMConfig database name= " + configDbName);

		String configServerName = this.getServerNameFromReg(configDsnName);
		this.getPropertiesMap().put(CONFIG_SERVER_NAME_PROPERTY, configServerName);
		logger.debug("The STEMConfig server name= " + configServerName);

		Connection configDBConn = this.createConnectionToDSN(configDsnName,
				this.getPropertiesMap().get(CONFIG_USER_NAME_PROPERTY),
				this.getPropertiesMap().get(CONFIG_PASSWORD_PROPERTY));
		// Never returns null: log-reading errors are absorbed and end in the default port.
		String configPortNumber = this.getSqlPortNumberFromDsn(configDBConn);
		this.closeConnection(configDBConn);
		this.getPropertiesMap().put(CONFIG_SERVER_PORT_PROPERTY, configPortNumber);
		logger.debug("The STEMConfig DB port number= " + configPortNumber);
	}

	/**
	 * Depends on CONFIG_DSN_NAME and the config credentials stored by the earlier stages; the
	 * STEMLog DSN name comes from the config database rather than the registry.
	 */
	protected void setStemLogProperties() throws Exception {
		Connection configDBConn = this.createConnectionToDSN(
				this.getPropertiesMap().get(CONFIG_DSN_NAME),
				this.getPropertiesMap().get(CONFIG_USER_NAME_PROPERTY),
				this.getPropertiesMap().get(CONFIG_PASSWORD_PROPERTY));

		String logDsnName;
		try {
			logDsnName = this.getLogDsnFromConfigDB(configDBConn);
		} finally {
			this.closeConnection(configDBConn);
		}
		logger.debug("The STEMLog DSN name= " + logDsnName);

		String logDbName = this.getDbNameFromReg(logDsnName, DEFAULT_STEMLOG_DB);
		this.getPropertiesMap().put(LOG_DATABASE_NAME_PROPERTY, logDbName);
		logger.debug("The STEMLog database name= " + logDbName);

		String logServerName = this.getServerNameFromReg(logDsnName);
		this.getPropertiesMap().put(LOG_SERVER_NAME_PROPERTY, logServerName);
		logger.debug("The STEMLog server name= " + logServerName);

		// Get the Log DB port number
		String logPortNumber = this.getPropertiesMap().get(CONFIG_SERVER_PORT_PROPERTY);
		// When both databases share a server the config port is reused without another connection.
		// For example, config server "localhost" and log server "LOCALHOST" match
		// case-insensitively, so the stored config port is kept.
		if ( !this.getPropertiesMap().get(CONFIG_SERVER_NAME_PROPERTY).equalsIgnoreCase(logServerName) )
		{
			Connection logDBConn = this.createConnectionToDSN(logDsnName,
					this.getPropertiesMap().get(LOG_USER_NAME_PROPERTY),
					this.getPropertiesMap().get(LOG_PASSWORD_PROPERTY));
			logPortNumber = this.getSqlPortNumberFromDsn(logDBConn);
			this.closeConnection(logDBConn);
		}
		this.getPropertiesMap().put(LOG_SERVER_PORT_PROPERTY, logPortNumber);
		logger.debug("The STEMLog DB port number= " + logPortNumber);
	}

	/**
	 * The DSN name comes from the DashboardDSN registry value. A port lookup failure is handled
	 * locally, so the database and server names already stored here survive.
	 */
	protected void setStemDashboardProperties() throws Exception {
		String dashboardDsnName = this.getDsnNameFromReg("DashboardDSN", DEFAULT_STEMDASHBOARD_DSN);
		logger.debug("The STEMDashboard DSN name= " + dashboardDsnName);

		String dashboardDbName = this.getDbNameFromReg(dashboardDsnName, DEFAULT_STEMDASHBOARD_DB);
		this.getPropertiesMap().put(DASHBOARD_DATABASE_NAME_PROPERTY, dashboardDbName);
		logger.debug("The STEMDashboard database name= " + dashboardDbName);

		String dashboardServerName = this.getServerNameFromReg(dashboardDsnName);
		this.getPropertiesMap().put(DASHBOARD_SERVER_NAME_PROPERTY, dashboardServerName);
		logger.debug("The STEMDashboard server name= " + dashboardServerName);

		// Get the Dashboard DB port number
		String dashboardPortNumber = this.getPropertiesMap().get(CONFIG_SERVER_PORT_PROPERTY);
		// Same shortcut as for STEMLog: a second connection is opened only when the dashboard
		// server differs from the config server.
		if ( !this.getPropertiesMap().get(CONFIG_SERVER_NAME_PROPERTY).equalsIgnoreCase(dashboardServerName) )
		{
			try
			{
				Connection dashDBConn = this.createConnectionToDSN(dashboardDsnName,
						this.getPropertiesMap().get(DASHBOARD_USER_NAME_PROPERTY),
						this.getPropertiesMap().get(DASHBOARD_PASSWORD_PROPERTY));
				dashboardPortNumber = this.getSqlPortNumberFromDsn(dashDBConn);
				this.closeConnection(dashDBConn);
			}
			catch (Exception e) {
				logger.warn("Error getting Dashboard DB port number: " + e.getMessage());
				dashboardPortNumber = DEFAULT_SQL_SERVER_PORT_NUMBER;
			}
		}
		this.getPropertiesMap().put(DASHBOARD_SERVER_PORT_PROPERTY, dashboardPortNumber);
		logger.debug("The STEMDashboard DB port number= " + dashboardPortNumber);
	}

	/**
	 * Needs the config DSN and credentials in the map. For a row "dash1;mqhost;61617" with
	 * dashboardName "dash1", the broker becomes mqhost on port 61617.
	 */
	private void setUpBrokerProperties() throws Exception {

		logger.debug("The dashboard name is " + this.getDashboardName());

		Connection conn = this.createConnectionToDSN(
				this.propertiesMap.get(CONFIG_DSN_NAME),
				this.propertiesMap.get(CONFIG_USER_NAME_PROPERTY),
				this.propertiesMap.get(CONFIG_PASSWORD_PROPERTY));
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// determine the STEMConfig DSN name to use later on
			String configDsnName = this.getDsnNameFromReg("DSNname", DEFAULT_STEMCONFIG_DSN);

			// get the DB server name
			String SQLServerName = this.getServerNameFromReg(configDsnName);
			logger.debug("SQLServer Name : " + SQLServerName);
			logger.debug("DashboardName UUID : " +  this.getDashboardName());
			stmt = this.getJdbcHelper().createStatement(conn);
			rs = this.getJdbcHelper().executeStatementQuery(stmt, SERVER_QUERY_STRING);
			Boolean found = false;
			String serverName = "";
			String portNumber = "";
			while (! found && this.getJdbcHelper().rsNext(rs)) {
				String tempServerData = this.getJdbcHelper().getRSString(rs, 1);
				logger.debug(tempServerData);
				// String.split drops trailing empty fields, so "dash1;mqhost;" yields two fields
				// and the row is skipped. "dash1;;61617" keeps an empty server field, which the
				// default later replaces.
				String[] configArray = tempServerData.split(";");

				// Rows with fewer than three fields or an empty first field are never compared
				// against the dashboard name.
				if ( configArray.length > 2 && ! configArray[0].isEmpty()) {
					String tempDashboardName = configArray[0];

					if (this.getDashboardName().equals(tempDashboardName)) {

						if (! configArray[1].isEmpty()) {
							serverName = configArray[1];
						}

						if (! configArray[2].isEmpty()) {
							portNumber = configArray[2];
						}

						found = true;
					}	

				}
			}

			// Filled in separately, so a matching row with only one empty field keeps the other
			// value, e.g. "dash1;;61617" gives localhost on 61617.
			if (serverName.isEmpty()) 
			{
				serverName = DEFAULT_BROKER_SERVER;
			}

			if (portNumber.isEmpty()) 
			{
				portNumber = DEFAULT_BROKER_PORT;
			}

			logger.debug("AMQ Server Name : " + serverName);
			logger.debug("AMQ Server Listen Port : " + portNumber);

			this.getPropertiesMap().put(BROKER_SERVER_PROPERTY, serverName);
			this.getPropertiesMap().put(	BROKER_PORT_PROPERTY, portNumber);

			// Reuses the same statement; after this the rs variable refers only to the queue
			// result.
			rs = this.getJdbcHelper().executeStatementQuery(stmt, QUEUE_QUERY_STRING);
			found = false;
			String queueName = "";
			while (! found && this.getJdbcHelper().rsNext(rs)) {
				String tempQueueName = this.getJdbcHelper().getRSString(rs, 1);

				// Empty values are skipped, and if no row has a value the queue falls back to
				// DEFAULT_BROKER_QUEUE.
				if (! tempQueueName.isEmpty()) {
					queueName = tempQueueName;
					found = true;
				}
			}

			if (queueName.isEmpty()) 
			{
				queueName = DEFAULT_BROKER_QUEUE;
			}

			// Set AMQ properties
			this.getPropertiesMap().put(BROKER_QUEUE_PROPERTY, queueName);
		} finally {
			// Runs on success or failure; the connection is always released, and a result set or
			// statement only when one was created.
			if (rs != null) {
				this.getJdbcHelper().closeRS(rs);
			}
			if (stmt != null) {
				this.getJdbcHelper().closeStatement(stmt);
			}
			this.closeConnection(conn);
		}
	}
	
	/**
	 * The column count picks the log layout: three or more columns read column 3 with
	 * SQL_SERVER_2005_RE, fewer read column 1 with SQL_SERVER_2000_RE. The first row containing
	 * the marker ends the scan even when its pattern does not match, which leaves the port null
	 * and yields the default. Errors are logged, not thrown. The caller keeps ownership of the
	 * connection.
	 */
	private String getSqlPortNumberFromDsn(Connection conn) throws Exception {
		String portNumber = null;
		try
		{
			// assume that the connection is valid at this point
			Statement stmt = this.getJdbcHelper().createStatement(conn);
			ResultSet rs = this.getJdbcHelper().executeStatementQuery(stmt, QUERY_STRING);
			int columnCount = this.getJdbcHelper().getRSColumnCount(rs);
			boolean sql2005 = true;
			int logCol = 3;
			if (columnCount < 3)
			{
				sql2005 = false;
				logCol = 1;
			}
			Boolean found = false;
			String tempLogLine = "";
			while (! found && this.getJdbcHelper().rsNext(rs))
			{
				tempLogLine = this.getJdbcHelper().getRSString(rs, logCol);
				if (tempLogLine.indexOf(PORT_NUMBER_LOG_TEXT) > 0)
				{
					if (sql2005)
					{
						portNumber = this.parsePortNumber(tempLogLine, SQL_SERVER_2005_RE);
					}
					else
					{
						portNumber = this.parsePortNumber(tempLogLine, SQL_SERVER_2000_RE);
					}
					found = true;
				}
			}
			this.getJdbcHelper().closeRS(rs);
			this.getJdbcHelper().closeStatement(stmt);
		}
		catch (Exception e)
		{
			logger.warn("Error getting port number for database: " + e.getMessage());
		}
		if (portNumber == null)
		{
			logger.info("We couldn't find the SQL Server port number so we fallback to the default: " + DEFAULT_SQL_SERVER_PORT_NUMBER);
			portNumber = DEFAULT_SQL_SERVER_PORT_NUMBER;
		}
		return portNumber;
	}

	/**
	 * Returns group 1 of the first match in the line, or null when the pattern does not occur.
	 */
	private String parsePortNumber(String logLine, String regExp)
	{
		String portNumber = null;
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(logLine);
		if (matcher.find())
		{
			portNumber = matcher.group(1);
		}
		return portNumber;
	}

	/**
	 * Reads only the first row; returns null when no row qualifies, including when the id has no
	 * enabled entry.
	 */
	private String lookupLogDsn(Connection conn, int catId) throws Exception {
		String dsnName = null;
		PreparedStatement ps = this.getJdbcHelper().createPreparedStatement(conn, LOG_DSN_QUERY_STRING);
		this.getJdbcHelper().setPSInt(ps, 1, catId);
		this.getJdbcHelper().setPSInt(ps, 2, catId);
		ResultSet rs = this.getJdbcHelper().executePreparedStatementQuery(ps);
		if (this.getJdbcHelper().rsNext(rs)) {
			dsnName = this.getJdbcHelper().getRSString(rs, 1);
		}
		this.getJdbcHelper().closeRS(rs);
		this.getJdbcHelper().closePS(ps);

		return dsnName;
	}
	
	/**
	 * Ids are tried in the order shown and the first one that yields a name wins; the default is
	 * used only when every id yields nothing.
	 */
	private String getLogDsnFromConfigDB(Connection conn) throws Exception {
		String dsnName = null;
		// look up the STEMLog DSN from the config DB, trying each category id in turn
		dsnName = this.lookupLogDsn(conn, 71);
		if (dsnName == null)
		{
			dsnName = this.lookupLogDsn(conn, 73);
		}
		if (dsnName == null)
		{
			dsnName = this.lookupLogDsn(conn, 75);
		}
		if (dsnName == null)
		{
			dsnName = this.lookupLogDsn(conn, 77);
		}
		if (dsnName == null)
		{
			dsnName = this.lookupLogDsn(conn, 79);
		}
		if (dsnName == null)
		{
			dsnName = this.lookupLogDsn(conn, 84);
		}
		if (dsnName == null)
		{
			// use default DSN
			dsnName = DEFAULT_STEMLOG_DSN;
		}
	
		return dsnName;
	}

	/**
	 * Thin wrappers that route all connection handling through JdbcHelper.
	 */
	private Connection createConnectionToDSN(String dsnName, String sqlUser, String sqlPassword) throws Exception {
		return this.getJdbcHelper().getConnection(dsnName, sqlUser, sqlPassword);
	}
	
	private void closeConnection(Connection conn) {
		this.getJdbcHelper().closeConnection(conn);
	}
	
	/**
	 * The registry manager is shared, so root key and key location are reset before every read.
	 * Either an empty value or a read failure gives defaultName.
	 */
	private String getDsnNameFromReg(String regKey, String defaultName) {
		
		String dsnName = "";
		try {
			this.getRegistryAccessManager().setRootKey(this.getRegistryRootKeyIndicator());
			this.getRegistryAccessManager().setKeyLocation(this.getRegistryKeyLocationDB());
			dsnName = this.getRegistryAccessManager().getValue(regKey);
		}
		catch (Exception e) {
			logger.warn("Error getting " + regKey + " DSN name from registry: " + e.getMessage());
		}
		if (dsnName.equals("")) {
			dsnName = defaultName;
		}
		return dsnName;
	}

	/**
	 * Reads the Database value under the ODBC location joined with the DSN by a backslash; an
	 * empty value or a failure gives defaultName.
	 */
	private String getDbNameFromReg(String dsnName, String defaultName) {
		
		String dbName = "";
		try {
			this.getRegistryAccessManager().setRootKey(this.getRegistryRootKeyIndicator());
			this.getRegistryAccessManager().setKeyLocation(this.getRegistryKeyLocationODBC() + "\\" + dsnName);
			dbName = this.getRegistryAccessManager().getValue("Database");
		}
		catch (Exception e) {
			logger.warn("Error getting " + dsnName + " DB name from registry: " + e.getMessage());
		}
		if (dbName.equals("")) {
			dbName = defaultName;
		}
		return dbName;
	}

	/**
	 * Everything from the first backslash on is dropped, so "DBHOST\SQLEXPRESS" becomes "DBHOST";
	 * a backslash at position 0 is kept. Empty, "(local)" or a failed read gives
	 * DEFAULT_SQL_SERVER_HOST_NAME.
	 */
	private String getServerNameFromReg(String dsnName) {
		
		String serverName = "";
		try {
			this.getRegistryAccessManager().setRootKey(this.getRegistryRootKeyIndicator());
			this.getRegistryAccessManager().setKeyLocation(this.getRegistryKeyLocationODBC() + "\\" + dsnName);
			serverName = this.getRegistryAccessManager().getValue("Server");
			int backslashPos = serverName.indexOf("\\");
			if (backslashPos > 0) {
				serverName = serverName.substring(0, backslashPos);
			}
		}
		catch (Exception e) {
			logger.warn("Error getting " + dsnName + " db server name from registry: " + e.getMessage());
		}
		if (serverName.equals("") || serverName.equals("(local)")) {
			serverName = DEFAULT_SQL_SERVER_HOST_NAME;
		}

		return serverName;
	}
	
	/**
	 * Registry value names under registryKeyLocationSqlUser.
	 */
	private String getSqlUserFromReg() {
		return getSqlLoginInfoFromReg("UserName");	
	}
	
	private String getSqlPasswordFromReg() {
		return getSqlLoginInfoFromReg("PassWord");	
	}
	
	/**
	 * Unlike the other registry readers this has no fallback: a failure returns an empty string
	 * and is logged only at debug level.
	 */
	private String getSqlLoginInfoFromReg(String regKey) {
		
		String returnValue = "";
		try {
			this.getRegistryAccessManager().setRootKey(this.getRegistryRootKeyIndicator());
			this.getRegistryAccessManager().setKeyLocation(this.getRegistryKeyLocationSqlUser());
			returnValue = this.getRegistryAccessManager().getValue(regKey);
		}
		catch (Exception e) {
			logger.debug("Error getting " + regKey + " sql user info from registry: " + e.getMessage());
		}
		return returnValue;
	}

	private void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	private String getDashboardName() {
		return this.dashboardName;
	}

	/**
	 * Returns the live map rather than a copy; afterPropertiesSet writes through it.
	 */
	public Map<String, String> getPropertiesMap() {
		return propertiesMap;
	}

	public void setPropertiesMap(Map<String, String> propertiesMap) {
		this.propertiesMap = propertiesMap;
	}
	
	public RegistryAccessManager getRegistryAccessManager() {
		return registryAccessManager;
	}

	public void setRegistryAccessManager(RegistryAccessManager registryAccessManager) {
		this.registryAccessManager = registryAccessManager;
	}

	public Integer getRegistryRootKeyIndicator() {
		return registryRootKeyIndicator;
	}

	public void setRegistryRootKeyIndicator(Integer registryRootKeyIndicator) {
		this.registryRootKeyIndicator = registryRootKeyIndicator;
	}

	public String getRegistryKeyLocationDB() {
		return registryKeyLocationDB;
	}

	public void setRegistryKeyLocationDB(String registryKeyLocationDB) {
		this.registryKeyLocationDB = registryKeyLocationDB;
	}

	public String getRegistryKeyLocationSqlUser() {
		return registryKeyLocationSqlUser;
	}

	public void setRegistryKeyLocationSqlUser(String registryKeyLocationSqlUser) {
		this.registryKeyLocationSqlUser = registryKeyLocationSqlUser;
	}

	public String getRegistryKeyLocationODBC() {
		return registryKeyLocationODBC;
	}

	public void setRegistryKeyLocationODBC(String registryKeyLocationODBC) {
		this.registryKeyLocationODBC = registryKeyLocationODBC;
	}

	public JdbcHelper getJdbcHelper() {
		return jdbcHelper;
	}

	public void setJdbcHelper(JdbcHelper jdbcHelper) {
		this.jdbcHelper = jdbcHelper;
	}

	public WesHelper getWesJniHelper() {
		return wesJniHelper;
	}

	public void setWesJniHelper(WesHelper wesJniHelper) {
		this.wesJniHelper = wesJniHelper;
	}
}
