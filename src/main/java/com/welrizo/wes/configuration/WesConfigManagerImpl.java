/*
 * Answers WesConfigManager queries by reading named values from WesConfigRepository, looking up
 * optional components in WesLogRepository, and decrypting stored LDAP passwords through WesHelper.
 * Each query builds and returns a new list, filled from typed config entries by getConfigStrings
 * or getConfigNumerics. Malformed admin profiles and broken LDAP connections are logged and left
 * out rather than failing the whole call. The single-value getters return the first stored entry,
 * or null when there is none. The repositories and helper come from the constructor and can be
 * replaced later through the setters.
 */
package com.welrizo.wes.configuration;

import com.welrizo.wes.configuration.model.ConfigData;
import com.welrizo.wes.configuration.model.ConfigDataMap;
import com.welrizo.wes.configuration.model.ConfigDataType;
import com.welrizo.wes.configuration.repository.WesConfigRepository;
import com.welrizo.wes.log.model.Component;
import com.welrizo.wes.log.model.OptionalComponent;
import com.welrizo.wes.log.repository.WesLogRepository;
import com.welrizo.wes.utilities.encryption.WesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class WesConfigManagerImpl implements WesConfigManager {

	// This implementation is "thin" in terms of its own intelligence, and is simply a facade/adapter merging two repositories.
	private static Logger logger = Logger.getLogger(WesConfigManagerImpl.class);

	/**
	 * Both repositories and the helper are used without null checks, so they must be set before
	 * any query runs.
	 */
	private WesConfigRepository configRepository;
	private WesLogRepository logRepository;
	private WesHelper wesHelper = null;

	public WesConfigManagerImpl(WesHelper wesHelper, WesConfigRepository configRepository, WesLogRepository logRepository) {
		super();
		this.wesHelper = wesHelper;
		this.configRepository = configRepository;
		this.logRepository = logRepository;
	}

	////////////////////////////////////////////////////////////////////
	// Mutators (setters)                                            //
	//////////////////////////////////////////////////////////////////
	
    public void setConfigRepository(WesConfigRepository configRepository) {
        this.configRepository = configRepository;
    }

    public void setLogRepository(WesLogRepository logRepository) {
        this.logRepository = logRepository;
    }
    
    public void setWesHelper(WesHelper wesHelper) {
    	this.wesHelper = wesHelper;
    }
    
    
	////////////////////////////////////////////////////////////////////
	// Public (interface) methods                                    //
	//////////////////////////////////////////////////////////////////
    
	@Override
	public List<String> getIsolateQueueNames() {
		List<String> isolateQueueSpecs = this.getConfigStrings("RulesControlThread", "IsolateQueues");
		List<String> isolateQueueNames = new ArrayList<String>(0);
		// Only the first semicolon-separated field of each spec is kept, as the queue name.
		for (String queueSpec : isolateQueueSpecs) {
			String[] tokens = queueSpec.split(";");  // Ex: "isolate;1;1;Isolate;1"
			// A spec made only of semicolons splits to zero tokens and is skipped, while an empty
			// spec yields one empty token and adds an empty name.
			if (tokens.length > 0) {
				isolateQueueNames.add(new String(tokens[0]));
			}
		}
		// Sorting uses case-sensitive natural String order, so names starting with capitals come
		// before lower-case ones.
		Collections.sort(isolateQueueNames);
		return isolateQueueNames;
	}

	@Override
	public List<String> getAuditQueueNames() {
		// Audit entries are whole queue names rather than specs, so they are sorted as read.
		List<String> auditQueueNames = this.getConfigStrings("RulesControlThread", "AuditQueues");
		Collections.sort(auditQueueNames);
		return auditQueueNames;
	}

	@Override
	public List<WesAdminProfile> getAdminProfiles() {
		List<String> profileStrings = this.getConfigStrings("RulesControlThread", "AdminProfile");
		List<WesAdminProfile> adminProfiles = new ArrayList<WesAdminProfile>(0);
		// A string that fails the null or part-count check is logged as a warning and dropped, so
		// the result can be shorter than the configured list. A NumberFormatException from parsing
		// is not caught here.
		for (String profileString : profileStrings) {
			try {
				WesAdminProfile adminProfile = new WesAdminProfile(profileString);
				adminProfiles.add(adminProfile);
			}
			catch (WesAdminProfileParseErrorException ex) {
				logger.warn(ex.getLocalizedMessage());
			}
		}
		return adminProfiles;
	}

	@Override
	public List<OptionalComponent> getPemComponents() {
		// The enum constant's name, PEM or RC, is the component name looked up in the log
		// repository.
		return this.getComponents(OptionalComponentType.PEM.toString());
	}

	@Override
	public List<OptionalComponent> getRcComponents() {
		return this.getComponents(OptionalComponentType.RC.toString());
	}

    @Override
    public List<LdapServer> getLdapServers() {
		List<LdapServer> ldapServers = new ArrayList<LdapServer>(0);
		try {
			// The first map for the LDAPConnections category supplies the base ID, and connection
			// n's settings live under category base ID plus n. Example: base 100 with Connections
			// 2 gives categories 101 and 102.
			List<ConfigDataMap> configMapList = configRepository.getConfigDataMap("LDAPConnections");
			if (configMapList != null && configMapList.size() > 0) {
				ConfigDataMap result = configMapList.get(0);
				Integer baseId = result.getID().getID();
				List<Integer> connectionsList = getConfigNumerics("LDAPConnections", "Connections");
				// If no numeric Connections entry exists, this get throws and the outer catch
				// returns an empty list.
				Integer connections = connectionsList.get(0);
				int i = 1;
				while (i <= connections.intValue()) {
					// Each connection has its own try, and i is advanced in both branches. This
					// lets one bad connection be skipped without repeating it forever or stopping
					// the rest.
					try {
						Integer categoryId = baseId + i;
						if (logger.isDebugEnabled()) {
							logger.debug("LDAP CategoryID = " + categoryId);
						}
						String serverName = configRepository.getConfigData(categoryId, "ServerName").get(0).getAttribValS();
						Integer portNumber = configRepository.getConfigData(categoryId, "PortNumber").get(0).getAttribValN();
						Integer sslEnabled = configRepository.getConfigData(categoryId, "UseSSL").get(0).getAttribValN();
						String domain = configRepository.getConfigData(categoryId, "Domain").get(0).getAttribValS();
						Integer logOn = configRepository.getConfigData(categoryId, "LogOn").get(0).getAttribValN();
						Integer status = 0;
						// CurrentStatus may be missing for a connection
						try {
							// When the lookup throws, status falls back to 2.
							status = configRepository.getConfigData(categoryId, "CurrentStatus").get(0).getAttribValN();
						}
						catch(Exception e){
							status = 2;
						}

                        String ldapAccount = "";
                        // LDAPAccounts may be missing for a connection
                        try {
                            ldapAccount = configRepository.getConfigData(categoryId, "LDAPAccounts").get(0).getAttribValS();
                        }
                        catch(Exception e){
                            ldapAccount = "";
                        }

                        String userName = configRepository.getConfigData(categoryId, "UserName").get(0).getAttribValS();
                        String password = configRepository.getConfigData(categoryId, "PassWord").get(0).getAttribValS();

                        String encryptionKey= "";
                        // The Key entry is read only for a non-empty password. An empty password
                        // is passed to decryption with an empty key.
                        if(!password.equals("")) {
                            encryptionKey = configRepository.getConfigData(categoryId, "Key").get(0).getAttribValS();
                        }

                        // The decrypted password, not the stored value, goes into the LdapServer.
                        String clearPassword = wesHelper.wesB64AndDecrypt(password,encryptionKey);
                        LdapServer ldapServer = new LdapServer(serverName, portNumber, sslEnabled, logOn, status, ldapAccount, domain, userName, clearPassword);
						ldapServers.add(ldapServer);
						i++;
					}
					catch (Exception e) {
						logger.warn("Error creating LDAP Server: " + e.getLocalizedMessage(), e);
						i++;
					}
				}
			}
		}
		catch (Exception e) {
			// A failure before the loop, while reading the base map or the count, is logged and
			// yields an empty list.
			logger.warn("Error reading LDAP Server configuration data: " + e.getLocalizedMessage(), e);
		}
		return ldapServers;
	}

	@Override
	public String getOutFolderPath() {
		List<String> outFolders = this.getConfigStrings("RulesControlThread", "OutDirectory");
		// OutDirectory entries beyond the first are ignored.
		return !outFolders.isEmpty() ? outFolders.get(0) : null;
	}

	@Override
	public String getLocalAdminEmailAddress() {
		List<String> adminEmailAddresses = this.getConfigStrings("SMTPSender", "LocalAdmin");
		return !adminEmailAddresses.isEmpty() ? adminEmailAddresses.get(0) : null;
	}

	////////////////////////////////////////////////////////////////////
	// Private (helper) methods                                      //
	//////////////////////////////////////////////////////////////////
	
	private List<String> getConfigStrings(String category, String name) {
		List<String> configStrings = new ArrayList<String>(0);
		// Entries are kept in the order the repository returns them, and each kept value is added
		// as a new String copy.
		List<ConfigData> configDataItems = this.configRepository.getConfigData(category, name);
		for (ConfigData configData : configDataItems) {
			// Only entries of the STRING type with a non-null string value are kept. Others are
			// skipped silently.
			if (configData.getType() == ConfigDataType.STRING && configData.getAttribValS() != null) {
				configStrings.add(new String(configData.getAttribValS()));
			}
		}
		return configStrings;
	}

	/**
	 * Used for the LDAP connection count. It returns an empty list when no matching numeric entry
	 * exists.
	 */
	private List<Integer> getConfigNumerics(String category, String name) {
		List<Integer> configNumerics = new ArrayList<Integer>(0);
		List<ConfigData> configDataItems = this.configRepository.getConfigData(category, name);
		for (ConfigData configData : configDataItems) {
			// Only entries of the NUMERIC type with a non-null numeric value are kept.
			if (configData.getType() == ConfigDataType.NUMERIC && configData.getAttribValN() != null) {
				configNumerics.add(new Integer(configData.getAttribValN()));
			}
		}
		return configNumerics;
	}
	
	/**
	 * Takes the first component whose name equals componentName exactly, with case counting, and
	 * asks the log repository for that component's optional components. When no name matches, the
	 * empty list is returned.
	 */
	private List<OptionalComponent> getComponents(String componentName) {
		List<OptionalComponent> optionalComponents = new ArrayList<OptionalComponent>(0);
		List<Component> components = logRepository.getComponents();
		Component type = null;
		for (Component component : components) {
			if (component.getComponentName().equals(componentName)) {
				type = component;
				break;
			}
		}
		if (type != null) {
			optionalComponents = logRepository.getOptionalComponents(type);
		}
		return optionalComponents;
	}

}
