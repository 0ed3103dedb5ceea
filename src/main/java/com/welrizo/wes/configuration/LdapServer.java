/*
 * Holds the settings of one LDAP connection: host, port, SSL flag, log-on and status codes,
 * account, domain and credentials, and builds the connection URL from host, port and SSL flag.
 * WesConfigManagerImpl creates one per configured connection through the full constructor, passing
 * the password already decrypted. The no-argument constructor and the setters let callers fill the
 * fields one at a time.
 */
package com.welrizo.wes.configuration;

@SuppressWarnings("UnusedDeclaration")
public class LdapServer {

	/**
	 * All fields start null until the full constructor or a setter assigns them.
	 */
	private String serverName = null;
	private Integer portNumber = null;
	private Integer sslEnabled = null;
	private Integer status= null;
	private Integer logOn = null;
	private String ldapAccount = null;

    private String domain = null;
    private String userName = null;
    private String password = null;

    public LdapServer() {
		super();
	}

    /**
     * The argument order puts log-on before status, the reverse of the field declarations, so
     * callers must pass them in that order.
     */
    public LdapServer(String serverName, Integer portNumber, Integer sslEnabled, Integer LogOn, Integer Status, String ldapAccount, String domain, String userName, String password) {
        this.setServerName(serverName);
        this.setPortNumber(portNumber);
        this.setSslEnabled(sslEnabled);
        this.setLogOn(LogOn);
        this.setStatus(Status);
        this.setLDAPAccount(ldapAccount);
        this.setDomain(domain);
        this.setUserName(userName);
        this.setPassword(password);
    }

	public String getUrl() {
        String protocol = "ldap://";
        if (getSslEnabled() == 1) {
            protocol = "ldaps://";
        }
		return protocol + this.getServerName() + ":" + this.getPortNumber();		
	}
	
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public Integer getPortNumber() {
		return portNumber;
	}
	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}
	public Integer getLogOn() {
		return logOn;
	}
	public void setLogOn(Integer logOn) {
		this.logOn = logOn;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getSslEnabled() {
		return sslEnabled;
	}
	public void setSslEnabled(Integer sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

    public String getLDAPAccount() {
        return ldapAccount;
    }

    public void setLDAPAccount(String ldapAccount) {
        this.ldapAccount = ldapAccount;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
