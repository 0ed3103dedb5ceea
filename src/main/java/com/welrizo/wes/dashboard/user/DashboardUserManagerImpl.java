package com.welrizo.wes.dashboard.user;

import com.welrizo.wes.configuration.LdapServer;
import com.welrizo.wes.configuration.WesAdminProfile;
import com.welrizo.wes.configuration.WesConfigManager;
import com.welrizo.wes.users.WesPermissionsHelper;
import com.welrizo.wes.utilities.encryption.WesHelper;
import com.welrizo.wes.utilities.registry.RegistryAccessFactory;
import com.welrizo.wes.utilities.registry.RegistryAccessManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Logger;

/**
 * Responsible for managing the dashboard users.
 * 
 */
public class DashboardUserManagerImpl implements DashboardUserManager {

    // 20s timeout
    private static final String TIMEOUT = "20000";
    
    private static Logger logger = Logger.getLogger(DashboardUserManagerImpl.class);
    private WesConfigManager wesConfigManager = null;
    private WesHelper wesJniHelper = null;

    public DashboardUserManagerImpl() {
        // do nothing
    }

    public DashboardUserManagerImpl(WesConfigManager wesConfigManager,
            WesHelper wesJniHelper) {
        setWesConfigManager(wesConfigManager);
        setWesJniHelper(wesJniHelper);
    }

    private Boolean authenticateUserEntries(LdapServer ldapServer, String username, String password) {
    	if (ldapServer.getStatus() == 0) {
    		return false;
		}

    	// an empty password would make an anonymous bind that always succeeds
    	if (password != null && password.isEmpty()) {
    		return false;
    	}
    	
        try {
            Hashtable<String, String> hashtableProperties;
            hashtableProperties = new Hashtable<String, String>(0);

			hashtableProperties.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			hashtableProperties.put(Context.PROVIDER_URL, ldapServer.getUrl());
			// A LogOn value of 2 selects DIGEST-MD5; any other value uses simple bind.
			if (ldapServer.getLogOn() == 2) {
				hashtableProperties.put(Context.SECURITY_AUTHENTICATION, "DIGEST-MD5");
			}
			else {
				hashtableProperties.put(Context.SECURITY_AUTHENTICATION, "simple");
			}
			// Only an SslEnabled value of 1 switches to SSL sockets.
			if (ldapServer.getSslEnabled() == 1) {
				hashtableProperties.put("java.naming.ldap.factory.socket", "javax.net.ssl.SSLSocketFactory");
			}
			hashtableProperties.put(Context.REFERRAL, "ignore");
			hashtableProperties.put("com.sun.jndi.ldap.connect.pool", "true");
			
			hashtableProperties.put(Context.SECURITY_PRINCIPAL, username);
			hashtableProperties.put(Context.SECURITY_CREDENTIALS, password);
			
			// set the timeout for ldap connection and reading response 
			hashtableProperties.put("com.sun.jndi.ldap.connect.timeout", TIMEOUT);
			hashtableProperties.put("com.sun.jndi.ldap.read.timeout", TIMEOUT);
			
			// Each bind may wait 20 s to connect and 20 s for a reply. A user rejected on both
			// attempts can therefore take up to about 80 s.
			Boolean connectFailed = false;
			try {
            // attempt the bind with the user name as given
	            DirContext ctx = new InitialDirContext (hashtableProperties);
	            ctx.close();            
			} catch (Exception e) {
				connectFailed = true;
			}

			// if that fails attempt using Domain\UserName with the domain of the LDAP server
            if (connectFailed) {
	            // A failed retry throws to the outer catch, so the method returns false rather
	            // than propagating the error.
	            hashtableProperties.put(Context.SECURITY_PRINCIPAL, ldapServer.getDomain() + "\\" + username);
	            DirContext ctx = new InitialDirContext (hashtableProperties);
	            ctx.close();
            }
            
            return true;
			
        } catch (Exception e) {
        	logger.warn("Error connecting to LDAP Server: " + e.getMessage());
	    	return false;
        }
    }

    /**
     * Returns normally only if some configured LDAP server both lists the user and accepts the
     * password. Any other outcome throws, and the caller treats that as a wrong user name or
     * password.
     */
    private void logUserOnLdap(String user, String pw) {
    	Integer rootKey = 0;
    	String RegLocation = "SOFTWARE\\SurfControl plc\\SuperScout Email Filter\\Install\\General";
    	RegistryAccessManager registryAccessManager = RegistryAccessFactory.getRegistryAccess();
    	registryAccessManager.setRootKey(rootKey);
    	registryAccessManager.setKeyLocation(RegLocation);		
		String install_path = registryAccessManager.getValue("InstallPath");
		logger.debug("Dashboard Install Path: " + install_path);

		// Going to hard code the ssl connection
		System.setProperty("javax.net.ssl.trustStore", install_path + "\\Dashboard\\CATALINA_BASE\\conf\\dashboardserver.truststore");
		System.setProperty("javax.net.ssl.trustStorePassword", "dashboardldapssl");
		
		List<LdapServer> ldapServers = wesConfigManager.getLdapServers();
		for(LdapServer s : ldapServers) {
			logger.debug("Found LDAP server: " + s.getUrl());
			logger.debug("Found LDAP account: " + s.getLDAPAccount());

			String account = s.getLDAPAccount();
			// The account string is searched for a whole entry: the name followed by ';' and
			// preceded by ';' or the start, e.g. "bob;" in "alice;bob;". This match is
			// case-sensitive, unlike the profile lookup.
			if( (";" + account).indexOf( ";" + user + ";") != -1 ) {
				logger.debug("Authenticate through LDAP server: " + s.getDomain());
				// User was found in LDAP server so see if password matches too
				if( authenticateUserEntries(s, user, pw) ) {
					return;
				}
			}
		}

		// The user account couldn't be verified so throw an exception
		throw new IllegalArgumentException("Password is not present in authentication request");
    }
    
    /**
     * Authenticates a user
     * 
     * @param userName
     *            The user to be authenticated
     * @param password
     *            The users log on credentials
     * @return The user if they are a valid Dashboard user with permissions
     */
    @Override
    public DashboardUser authenticateDashboardUser(String userName,
            String password) throws DashboardUserException {

        // The first profile whose name matches case-insensitively is used; later duplicates are
        // ignored.
        WesAdminProfile userProfile = null;

        for (WesAdminProfile profile : wesConfigManager.getAdminProfiles()) {
            if (profile.getUserName().equalsIgnoreCase(userName)) {
                userProfile = profile;
                break;
            }
        }

        // An inactive profile is rejected with the same code as an unknown name.
        if ((userProfile == null) || (userProfile.isActive() == false)) {
            String message = (DashboardUserException.NOT_A_WES_USER + userName);
            logger.warn(message);

            throw new DashboardUserException(
                    DashboardUserException.NOT_A_WES_USER_EC, message);
        }

        // An empty stored password marks an account that is verified through LDAP instead of
        // locally.
        if (userProfile.getPassword().isEmpty()) {
        	try {
        		logUserOnLdap(userName, password);
			} catch (Exception e) {
	            String message = (DashboardUserException.INCORRECT_USER_NAME_AND_PASSWORD + userName);
	            logger.warn(message);
				throw new DashboardUserException(DashboardUserException.INCORRECT_USER_NAME_AND_PASSWORD_EC, message);

			}
        } else {
        	// Password comparison is exact and case-sensitive against the decrypted stored value.
        	if (password.equals(getWesJniHelper().decryptAdminPassword(
        			userProfile.getPassword())) == false) {
        		String message = (DashboardUserException.INCORRECT_USER_NAME_AND_PASSWORD + userName);
        		logger.warn(message);

        		throw new DashboardUserException(
        				DashboardUserException.INCORRECT_USER_NAME_AND_PASSWORD_EC,
        				message);
        	}
        }

		// Credentials are checked before permissions, so NOT_A_DASHBOARD_USER is only reported
		// after a correct password. Either dashboard permission is enough to log in.
		if ((WesPermissionsHelper.isAuthorised(userProfile.getPermissions(),
                WesPermissionsHelper.USER_AUTH_DASHBOARD) == false)
                && (WesPermissionsHelper.isAuthorised(userProfile
                        .getPermissions(),
                        WesPermissionsHelper.USER_AUTH_DASHBOARD_CONFIG) == false)) {

            String message = (DashboardUserException.NOT_A_DASHBOARD_USER + userName);
            logger.warn(message);

            throw new DashboardUserException(
                    DashboardUserException.NOT_A_DASHBOARD_USER_EC, message);
        }

        // Create a new DashboardUser Object
        DashboardUser dashboardUser = new DashboardUser(userProfile);

        return dashboardUser;

    }

    /**
     * Gets the alert notification addresses for all users who have
     * the dashboard configuration permission
     */
    @Override
    public List<String> getAlertNotificationAddresses() {	    	    	
    	if (logger.isDebugEnabled())
                logger.debug("Retrieving alert notification email addresses.");

    	// Never returns null; with no config-permission admins the list is empty and a warning is
    	// logged.
    	List<String> addresses = new ArrayList<String> (0);
    	List<WesAdminProfile> admins = wesConfigManager.getAdminProfiles();
        for (WesAdminProfile admin : admins) {
			// Profiles are not filtered by isActive here, so inactive config admins still receive
			// alerts. Their address is added as is, including null.
			if (WesPermissionsHelper.isAuthorised(admin.getPermissions(),
        			WesPermissionsHelper.USER_AUTH_DASHBOARD_CONFIG))
        	{
                addresses.add(admin.getEmailAddress());
        	}
        }
        
        if (addresses.size() == 0) {
            logger.warn("Could not find any WES administrator accounts for alert notification.");
        } else {
        	if (logger.isDebugEnabled())
                logger.debug("Retrieved alert notification email addresses - " + addresses);
        }
        
	    return addresses;
    }
    
    /**
     * @return the WesConfigManager
     */
    public WesConfigManager getWesConfigManager() {
        return wesConfigManager;
    }

    /**
     * @param wesConfigManager
     *            the WesConfigManager to set
     */
    public void setWesConfigManager(WesConfigManager wesConfigManager) {
        this.wesConfigManager = wesConfigManager;
    }

    /**
     * @return the WesHelper
     */
    public WesHelper getWesJniHelper() {
        return wesJniHelper;
    }

    /**
     * @param wesJniHelper
     *            the WesHelper to set
     */
    public void setWesJniHelper(WesHelper wesJniHelper) {
        this.wesJniHelper = wesJniHelper;
    }

}
