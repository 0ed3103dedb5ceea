package com.welrizo.wes.infrastructure;

import com.welrizo.wes.configuration.LdapServer;
import com.welrizo.wes.configuration.WesConfigManager;
import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.ExternalServerStatus;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerDatabaseStatus;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.event.admin.AdminDataBaseSizeEvent;
import com.welrizo.wes.log.model.OptionalComponent;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Tracks the status of all infrastructure resources
 */
public class InfrastructureStatusManagerImpl implements InfrastructureStatusManager, InitializingBean {
	private static Logger logger = Logger.getLogger(InfrastructureStatusManagerImpl.class);
	/** 20 second timeout */
	private static final String TIMEOUT = "20000";
	
	/** Cached data */
	private Map<String, ServerDatabaseStatus> serverDatabases = new HashMap<String, ServerDatabaseStatus> (0);
	private ExternalServerStatus logDbServer = null;
	private Map<String, ExternalServerStatus> ldapServers = new HashMap<String, ExternalServerStatus> (0);
	private Map<String, ExternalServerStatus> pemServers = new HashMap<String, ExternalServerStatus> (0);
	private Map<String, ExternalServerStatus> rcServers = new HashMap<String, ExternalServerStatus> (0);

	/** Data access */
	private WesDashboardDataRepository repository;
	private DashboardEntityManager entityManager;
	private WesConfigManager wesConfigManager = null;
	
	public InfrastructureStatusManagerImpl(
			WesDashboardDataRepository repository,
			DashboardEntityManager entityManager,
			WesConfigManager wesConfigManager) {
		this.repository = repository;
		this.entityManager = entityManager;
		this.wesConfigManager = wesConfigManager;
	}
	
	/** @param repository the new WesDashboardDataRepository */
	public void setRepository(WesDashboardDataRepository repository) {
		this.repository = repository;
	}
	
	/** @param entityManager the new EntityManager */
	public void setEntityManager(DashboardEntityManager entityManager) {
		this.entityManager = entityManager;
	}
	
	/** @param wesConfigManager the new WesConfigManager */
	public void setWesConfigManager(WesConfigManager wesConfigManager) {
		this.wesConfigManager = wesConfigManager;
	}
	
	/**
	 * @param serverName the name of the server who's database status to return
	 * @return the database status or <code>null</code> if
	 *         the database status has not been set for the specified server name
	 */
	public ServerDatabaseStatus getDatabaseStatus(String serverName) {
		return serverDatabases.get(serverName);
	}

	/**
	 * @return a list of all the database status objects
	 */
	public List<ServerDatabaseStatus> getDatabaseStatus() {
		// Returns a new list on each call. Changing the list leaves the cache unchanged, but its
		// elements are the cached objects.
		return new ArrayList<ServerDatabaseStatus> (serverDatabases.values());
	}
	
	/**
	 * Updates the database status with data from the event.  Also updates the 
	 * underlying repository storage with the new data.
	 * 
	 * @param event the event with database size data
	 */
	public void updateDatabaseStatus(AdminDataBaseSizeEvent event) {
		String serverName = event.getServerName();
		ServerDatabaseStatus serverDatabase = serverDatabases.get(serverName);	
		if(serverDatabase == null) {
			// The new status is cached before it is saved, and is re-cached after the save.
			serverDatabase = createServerDatabaseStatus(serverName);
		}
		// The server time must be non-null milliseconds since the epoch, as the Timestamp
		// constructor expects.
		serverDatabase.setLastUpdated(new Timestamp(event.getServerTime().longValue()));
		serverDatabase.setDatabaseSize(event.getSize());
		// The cache entry is replaced with whatever the save returns, so the cache holds the
		// returned instance.
		serverDatabase = repository.saveDatabaseStatus(serverDatabase);
		addServerDatabaseStatus(serverDatabase);
	}
	
	/**
	 * Checks for changes in Log Database, LDAP, PEM, and
	 * RC status'
	 */
	public void checkExternalServerStatus() {
		// Checks run in this order, and an exception from one skips the checks after it until the
		// next call.
		try{
			checkLogDbStatus();
			checkLdapServerStatus();
			checkPemServerStatus();
			checkRcServerStatus();
		}catch (Exception e) {
			logger.warn("Error checking external server status: "+e.getMessage());
		}
	}
	
	/**
	 * @return the ExternalServerStatus for Log DB
	 */
	public ExternalServerStatus getLogDbStatus() {
		return logDbServer;
	}
	
	/** @return ExternalServerStatus for all LDAP servers */
	public List<ExternalServerStatus> getLdapServerStatus() {
		return new ArrayList<ExternalServerStatus>(ldapServers.values());
	}

	/** @return ExternalServerStatus for all PEM servers */
	public List<ExternalServerStatus> getPemServerStatus() {
		return new ArrayList<ExternalServerStatus>(pemServers.values());
	}
	
	/** @return ExternalServerStatus for all RC servers */
	public List<ExternalServerStatus> getRcServerStatus() {
		return new ArrayList<ExternalServerStatus>(rcServers.values());
	}

	/**
	 * Injects initial database status and external server status data
	 * from the repository into the local cache
	 */
	@SuppressWarnings("null")
	public void afterPropertiesSet() throws Exception {
		// Called once its properties are set. It loads cached statuses so a stored LOGDB status is
		// reused instead of a new one being created on the first check.
		loadServerDatabaseStatus();
		loadExternalServerStatus();
	}

	private void loadServerDatabaseStatus() {
		List<ServerDatabaseStatus> currentServers = repository.getDatabaseStatus(entityManager.getDashboard());
		for(ServerDatabaseStatus server : currentServers) {
			addServerDatabaseStatus(server);
		}
	}
	
	private void loadExternalServerStatus(){
		List<ExternalServerStatus> currentServers = repository.getExternalServerStatus(entityManager.getDashboard());
		for(ExternalServerStatus server : currentServers){
			addExternalServerStatus(server);
		}
	}

	private ServerDatabaseStatus createServerDatabaseStatus(String serverName) {
		Dashboard dashboard = entityManager.getDashboard();
		Server server = entityManager.getServer(serverName);
		ServerDatabaseStatus serverDatabase = new ServerDatabaseStatus(dashboard, server);
		addServerDatabaseStatus(serverDatabase);
		return serverDatabase;
	}

	/**
	 * Adds the ServerDatabaseStatus to the cache
	 * or updates it if it is already cached
	 */
	protected ServerDatabaseStatus addServerDatabaseStatus(ServerDatabaseStatus serverDatabase) {
		// Returns the previous status for this server name, or null if there was none.
		return serverDatabases.put(serverDatabase.getServer().getServerName(), serverDatabase);
	}
	
	/**
	 * Adds the ExternalServerStatus to the cache
	 * or updates it if it is already cached
	 */
	protected ExternalServerStatus addExternalServerStatus(ExternalServerStatus externalServerStatus) {
		// Entries are keyed by server name, so a second status with the same name replaces the
		// first. LOGDB keeps a single entry and returns the stored status rather than the previous
		// one. Unknown types are not cached and give null.
		if(externalServerStatus.getServerType() == ExternalServerType.LDAP ){
			return addLdapServerStatus(externalServerStatus);
		}else if(externalServerStatus.getServerType() == ExternalServerType.RC ){
			return addRcServerStatus(externalServerStatus);
		}else if(externalServerStatus.getServerType() == ExternalServerType.PEM ){
			return addPemServerStatus(externalServerStatus);
		}else if(externalServerStatus.getServerType() == ExternalServerType.LOGDB ){
			logDbServer = externalServerStatus;
			return logDbServer;
		}else{
			logger.warn("Unknown External Server Type: "+externalServerStatus.getServerType());
			return null;
		}
	}

	protected ExternalServerStatus addLdapServerStatus(ExternalServerStatus externalServerStatus) {
		return ldapServers.put(externalServerStatus.getServerName(), externalServerStatus);
	}
	protected ExternalServerStatus addRcServerStatus(ExternalServerStatus externalServerStatus) {
		return rcServers.put(externalServerStatus.getServerName(), externalServerStatus);
	}
	protected ExternalServerStatus addPemServerStatus(ExternalServerStatus externalServerStatus) {
		return pemServers.put(externalServerStatus.getServerName(), externalServerStatus);
	}
	
	/**
	 * Removes the ServerDatabaseStatus for a given server (if it has one)
	 * 
	 * @return the old value or <code>null</code> if there wasn't one
	 */
	protected ServerDatabaseStatus removeServerDatabaseStatus(String serverName) {
		return serverDatabases.remove(serverName);
	}

	private void checkLogDbStatus(){
		
		if(logDbServer == null){
			// create a status for Log DB
			logDbServer = new ExternalServerStatus();
			logDbServer.setServerType(ExternalServerType.LOGDB);
			logDbServer.setDashboard(entityManager.getDashboard());
			// The log database has no name or URL of its own, so both are set empty.
			logDbServer.setServerName("");
			logDbServer.setServerURL("");
		}
		try{
			// The log database counts as reachable when reading the PEM components from the
			// configuration manager succeeds. Any exception marks it down.
			wesConfigManager.getPemComponents();
			logDbServer.setServerOK(true);
			// Retries restart at -1 on success and grow by one per failed check, so two failures
			// in a row after a success leave it at 1.
			logDbServer.setRetries(-1);
			logDbServer.setLastSuccessful(WesTimestampHelper.getTimestamp());
		}catch (Exception e) {
			logger.warn("Error testing LOG db: "+e.getMessage());
			logDbServer.setServerOK(false);
			logDbServer.setRetries(logDbServer.getRetries() + 1);
		}
		logDbServer.setLastChecked(WesTimestampHelper.getTimestamp());
		
		// The status is saved after both success and failure, and the field takes the instance the
		// save returns.
		logDbServer = repository.saveExternalServerStatus(logDbServer);
		
	}
	@SuppressWarnings("null")
	private void checkLdapServerStatus(){
		 
		// Get the current set of configured LDAP servers
		List<String> currentServerNames = new ArrayList<String>(0);
		
		for (LdapServer ldapServer : wesConfigManager.getLdapServers()){
			
			logger.debug("Found LDAP server: "+ldapServer.getUrl());
			// Every configured name is collected so that cached servers missing from the
			// configuration are removed afterwards.
			currentServerNames.add(ldapServer.getServerName());
			// create a status for this server or update the existing one
			ExternalServerStatus externalServerStatus = null;
			if(ldapServers.containsKey(ldapServer.getServerName())){
				// update the existing
				externalServerStatus = ldapServers.get(ldapServer.getServerName());
				// Only the URL of an existing status is refreshed. Other settings come from the
				// configured LdapServer only when the status is first created.
				externalServerStatus.setServerURL(ldapServer.getUrl());
			}else{
				// create a new one
				externalServerStatus = new ExternalServerStatus(ldapServer);
				externalServerStatus.setDashboard(entityManager.getDashboard());
			}
			updateExternalServerStatus(externalServerStatus, testLdapServer(ldapServer));
		}
		// remove stale servers
		for(String serverName : new ArrayList<String>(ldapServers.keySet())) {
			if(!currentServerNames.contains(serverName)) {
				removeExternalServerStatus(ldapServers.get(serverName));
			}
		}
	}
	private Boolean testLdapServer(LdapServer ldapServer){
		// test ldap server
		if (ldapServer.getStatus() == 0)
		{
			return false;
		}
		
		if (ldapServer.getStatus() == 1)
		{
			return true;
		}
		
		//No status configured. Test the LDAP server.
		try{
			// Set up the environment for creating the initial context		    
	        Hashtable<String, String> env = new Hashtable<String, String>(0);		    
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, ldapServer.getUrl() );
			
			if (ldapServer.getLogOn()== 2)
			{                                     
			    env.put( Context.SECURITY_AUTHENTICATION, "DIGEST-MD5"); 
			}                                                                 
			else 
			{                                                                 
			    env.put( Context.SECURITY_AUTHENTICATION, "simple");          
			}                                                                 
			// Referrals are not followed, so the bind tests only the configured server.
			env.put( "java.naming.referral", "ignore");
			env.put( Context.SECURITY_PRINCIPAL,ldapServer.getUserName() );
			env.put( Context.SECURITY_CREDENTIALS,ldapServer.getPassword() );
			// JNDI LDAP connect and read timeouts are in milliseconds.
			env.put( "com.sun.jndi.ldap.connect.timeout", TIMEOUT);
			env.put( "com.sun.jndi.ldap.read.timeout", TIMEOUT);
			
				    		
		    Boolean connectFailed = false;		    
            try {
	            DirContext ctx = new InitialDirContext(env);
	            ctx.close();
            } catch (Exception e) {
                // With SSL enabled, a handshake failure or an untrusted-certificate error in the
                // root cause still counts as reachable, because the failure lies in certificate
                // validation rather than in connecting.
                if (ldapServer.getSslEnabled() == 1) {
                    Exception rootCause = (Exception)e.getCause();
                    if(rootCause != null)
                    {
	                    String ExceptionName = rootCause.getClass().getSimpleName();
	                    String ErrorMsg = rootCause.getMessage();
	
	                    if((ExceptionName.compareTo("SSLHandshakeException") == 0) ||
	                    (ErrorMsg != null && ErrorMsg.indexOf("unable to find valid certification path to requested target") != -1))
                        return true;
                    }

                }
                
                logger.warn("Connection to LDAP failed: "+e.getMessage());
                connectFailed = true;
            }
            // A second bind is tried with the principal written as domain backslash user name.
            // Only a failure of this attempt makes the test return false.
            if (connectFailed == true) {
	            // Now let's try with the NT4 way.
	            env.put( Context.SECURITY_PRINCIPAL, ldapServer.getDomain() + "\\" + ldapServer.getUserName()  );
	            
	            DirContext ctx = new InitialDirContext(env);
	            ctx.close();
            } 
	        }
	        catch(Exception e)
	        {
	            logger.warn("Error connecting to LDAP Server: "+e.getMessage());
	            return false;
	        }

	        return true;
	}
	
	private Boolean testOptionalComponent(OptionalComponent optionalComponent) {

		try{
		    URL externalURL = new URL(optionalComponent.getUrl());
		 
		    HttpURLConnection urlConnection = (HttpURLConnection) externalURL.openConnection();
		    urlConnection.setConnectTimeout(Integer.parseInt(TIMEOUT));
		    urlConnection.setReadTimeout(Integer.parseInt(TIMEOUT));
		    urlConnection.connect();
		    Integer response = urlConnection.getResponseCode();
		    urlConnection.disconnect();
		    // Only HTTP 200 counts as up. Redirects and other 2xx codes count as down.
		    if(response != HttpURLConnection.HTTP_OK){
		    	return false;
		    }else{
		    	return true;
		    }
		}catch (Exception e) {
			logger.warn("Error connecting to External Server: "+e.getMessage());
			return false;
		}
		
	}

	@SuppressWarnings("null")
	private void checkPemServerStatus(){
		 
		// Get the current set of configured PEM servers
		List<String> currentServerNames = new ArrayList<String>(0);
		
		for (OptionalComponent optionalComponent : wesConfigManager.getPemComponents()){
			
			logger.debug("Found PEM server: "+optionalComponent.getUrl());
			// PEM servers are keyed by the component's ID server, so names left out of this list
			// are removed below.
			currentServerNames.add(optionalComponent.getID().getServer());
			// create a status for this server or update the existing one
			ExternalServerStatus externalServerStatus = null;
			if(pemServers.containsKey(optionalComponent.getID().getServer())){
				// update the existing
				externalServerStatus = pemServers.get(optionalComponent.getID().getServer());
				externalServerStatus.setServerURL(optionalComponent.getUrl());
			}else{
				// create a new one
				externalServerStatus = new ExternalServerStatus(ExternalServerType.PEM, optionalComponent);
				externalServerStatus.setDashboard(entityManager.getDashboard());
			}
			updateExternalServerStatus(externalServerStatus, testOptionalComponent(optionalComponent));
		}
		// remove stale servers
		for(String serverName : new ArrayList<String>(pemServers.keySet())) {
			if(!currentServerNames.contains(serverName)) {
				removeExternalServerStatus(pemServers.get(serverName));
			}
		}
	}
	@SuppressWarnings("null")
	private void checkRcServerStatus(){
		 
		// Get the current set of configured RC servers
		List<String> currentServerNames = new ArrayList<String>(0);

		for (OptionalComponent optionalComponent : wesConfigManager.getRcComponents()){
			
			logger.debug("Found RC server: "+optionalComponent.getUrl());
			// RC servers are keyed by the component's ID server, so names left out of this list
			// are removed below.
			currentServerNames.add(optionalComponent.getID().getServer());
			// create a status for this server or update the existing one
			ExternalServerStatus externalServerStatus = null;
			if(rcServers.containsKey(optionalComponent.getID().getServer())){
				// update the existing
				externalServerStatus = rcServers.get(optionalComponent.getID().getServer());
				externalServerStatus.setServerURL(optionalComponent.getUrl());
			}else{
				// create a new one
				externalServerStatus = new ExternalServerStatus(ExternalServerType.RC, optionalComponent);
				externalServerStatus.setDashboard(entityManager.getDashboard());
			}
			updateExternalServerStatus(externalServerStatus, testOptionalComponent(optionalComponent));
		}
		// remove stale servers
		for(String serverName : new ArrayList<String>(rcServers.keySet())) {
			if(!currentServerNames.contains(serverName)) {
				removeExternalServerStatus(rcServers.get(serverName));
			}
		}
	}
	
	private void updateExternalServerStatus(ExternalServerStatus externalServerStatus, Boolean status){
		// Exceptions are logged and swallowed, so one server's failed save does not stop the loop
		// over the remaining servers.
		try{
			externalServerStatus.setServerOK(status);
			externalServerStatus.setLastChecked(WesTimestampHelper.getTimestamp());
			
			if(externalServerStatus.getServerOK()){
				// update last successful if we were good
				externalServerStatus.setLastSuccessful(externalServerStatus.getLastChecked());
				externalServerStatus.setRetries(-1);
			}else{
				// otherwise increase retries
				externalServerStatus.setRetries(externalServerStatus.getRetries() + 1);
			}
	
			externalServerStatus = repository.saveExternalServerStatus(externalServerStatus);
			addExternalServerStatus(externalServerStatus);
		}
		catch (Exception e) {
			logger.warn("Error updating external server status: "+e.getMessage());
		}
	}
	protected void removeExternalServerStatus(ExternalServerStatus externalServerStatus){
		// A LOGDB status reaches the warning branch, yet it is still removed from the repository.
		if(externalServerStatus.getServerType().equals(ExternalServerType.LDAP)){
			ldapServers.remove(externalServerStatus.getServerName());
		}else if(externalServerStatus.getServerType().equals(ExternalServerType.RC)){
			rcServers.remove(externalServerStatus.getServerName());
		}else if(externalServerStatus.getServerType().equals(ExternalServerType.PEM)){
			pemServers.remove(externalServerStatus.getServerName());
		}else{
			logger.warn("Unknown External Server Type: "+externalServerStatus.getServerType());
		}
		repository.removeExternalServerStatus(externalServerStatus);
	}
}
