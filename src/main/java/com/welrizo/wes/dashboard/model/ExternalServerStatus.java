/*
 * JPA entity tracking the reachability of one external server linked to a dashboard: its name,
 * URL, type, the last check and last success times, and a retry count. The type is stored as an
 * integer in column ServerType and mirrored in a transient ExternalServerType field. Both setters
 * keep the pair in step, and getServerType rebuilds the enum lazily after loading. Every
 * constructor sets retries to -1; the two typed constructors also fill name, URL and type from an
 * LDAP server or from an optional component.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.configuration.LdapServer;
import com.welrizo.wes.infrastructure.ExternalServerType;
import com.welrizo.wes.log.model.OptionalComponent;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.persistence.Version;

@Entity
public class ExternalServerStatus {

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Integer externalServerStatusID = null;
	
	@Version
	private Integer version = null;
	
	private Timestamp created = null;
	
	/**
	 * One-to-one link to the owning dashboard, through the DashboardID column.
	 */
	@OneToOne
	@JoinColumn (name="DashboardID")
	private Dashboard dashboard = null;
	
	private String serverName = null;
	private String serverURL = null;
	
	/**
	 * Persisted form of serverType, taken from ExternalServerType.getId.
	 */
	@Column(name = "ServerType")
	private Integer serverTypeInt = null;
	/**
	 * Not stored; it is rebuilt from serverTypeInt on demand.
	 */
	@Transient
	private ExternalServerType serverType = null;
	
	
	/**
	 * Stays null until a check result is recorded.
	 */
	private Boolean serverOK = null;
	private Timestamp lastChecked = null;
	private Timestamp lastSuccessful = null;
	/**
	 * A value of -1, set by every constructor, marks a server that has never been checked.
	 */
	private Integer retries = null;
	
	public ExternalServerStatus() {
	    // Set the created timestamp
	    this.setCreated(WesTimestampHelper.getTimestamp());
	    // Never tested
	    this.setRetries(-1);
	}
	
	/**
	 * The type is fixed to LDAP, and the server name and URL are copied from the LdapServer
	 * configuration.
	 */
	public ExternalServerStatus(LdapServer ldapServer) {
        // Set the created timestamp
        this.setCreated(WesTimestampHelper.getTimestamp());
        // Never tested
        this.setRetries(-1);
        
        // Set the server type
        this.setServerType(ExternalServerType.LDAP);
        
        // Set the server name
        this.setServerName(ldapServer.getServerName());
        
        // Set the LDAP server URL
        this.setServerURL(ldapServer.getUrl());
    }
    
    /**
     * The server name comes from the component's ID, while the URL comes from the component
     * itself.
     */
    public ExternalServerStatus(ExternalServerType type, OptionalComponent optionalComponent) {
        // Set the created timestamp
        this.setCreated(WesTimestampHelper.getTimestamp());
        // Never tested
        this.setRetries(-1);
        
        // Set the server type
        this.setServerType(type);
        
        // Set the server name
        this.setServerName(optionalComponent.getID().getServer());
        
        // Set the server URL
        this.setServerURL(optionalComponent.getUrl());
    }

	public Integer getExternalServerStatusID() {
		return externalServerStatusID;
	}

	public void setExternalServerStatusID(Integer externalServerStatusID) {
		this.externalServerStatusID = externalServerStatusID;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Timestamp getCreated() {
		return created;
	}

	public void setCreated(Timestamp created) {
		this.created = created;
	}

	public Dashboard getDashboard() {
		return this.dashboard;
	}

    public void setDashboard(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public Integer getServerTypeInt() {
		return serverTypeInt;
	}
	

	/**
	 * Refreshes the enum as well, so later reads see the matching type.
	 */
	public void setServerTypeInt(Integer serverTypeInt) {
		this.serverTypeInt = serverTypeInt;
		this.serverType = ExternalServerType.fromId(this.serverTypeInt);
	}

	/**
	 * Any exception from fromId is discarded and the field stays null, so callers must handle a
	 * null type; the lookup is tried again on the next call.
	 */
	public ExternalServerType getServerType() {
		if (this.serverType == null) {
			try {
				this.serverType = ExternalServerType.fromId(this.getServerTypeInt());
			} catch (Exception e){}
		}
		return serverType;
	}

	/**
	 * Requires a non-null type, since its ID is read immediately.
	 */
	public void setServerType(ExternalServerType serverType) {
		this.serverType = serverType;
		this.serverTypeInt = this.serverType.getId();
	}

	public Boolean getServerOK() {
		return serverOK;
	}

	public void setServerOK(Boolean serverOK) {
		this.serverOK = serverOK;
	}

	public Timestamp getLastChecked() {
		return lastChecked;
	}

	public void setLastChecked(Timestamp lastChecked) {
		this.lastChecked = lastChecked;
	}

	public Timestamp getLastSuccessful() {
		return lastSuccessful;
	}

	public void setLastSuccessful(Timestamp lastSuccessful) {
		this.lastSuccessful = lastSuccessful;
	}

	public Integer getRetries() {
		return retries;
	}

	public void setRetries(Integer retries) {
		this.retries = retries;
	}
	
}
