/*
 * Holds the name, type, URL and error flag of an optional component server such as PEM or RC,
 * copied from the first status the service finds for it. When there is no such status, the service
 * returns null instead of building one.
 */
package com.welrizo.wes.dashboard.service.data.external;

import com.welrizo.wes.dashboard.model.ExternalServerStatus;
import com.welrizo.wes.infrastructure.ExternalServerType;

public class OptionalComponentDTO {

	// Attributes...
	//
	private String serverName = null;
	private ExternalServerType serverType = null;
	private Boolean inError = null;
	private String serverUrl = null;

	/**
	 * Constructor
	 */
	public OptionalComponentDTO(ExternalServerStatus externalServerStatus) {

		// Unlike the LDAP and log db objects, no server type is checked here, so any status is
		// accepted and its type is kept in serverType.
		setServerName(externalServerStatus.getServerName());
		setServerType(externalServerStatus.getServerType());
		setServerUrl(externalServerStatus.getServerURL());
		// inError is the inverse of the status's OK flag.
		setInError(!externalServerStatus.getServerOK());

	}

	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public ExternalServerType getServerType() {
		return serverType;
	}
	public void setServerType(ExternalServerType serverType) {
		this.serverType = serverType;
	}
	public Boolean isInError() {
		return inError;
	}
	public void setInError(Boolean inError) {
		this.inError = inError;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
