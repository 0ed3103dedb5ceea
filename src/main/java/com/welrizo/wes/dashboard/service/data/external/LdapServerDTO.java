/*
 * Wraps one LDAP server's ExternalServerStatus as a dashboard row holding only its name and an
 * error flag; getLdapServers in the service builds one of these per status it receives.
 */
package com.welrizo.wes.dashboard.service.data.external;

import com.welrizo.wes.dashboard.model.ExternalServerStatus;
import com.welrizo.wes.infrastructure.ExternalServerType;

/**
 * Represents an LDAP Server Data Transfer Object.
 */
public class LdapServerDTO {

	// Attributes...
	//
	private String ldapServerName = null;
	private Boolean inError = null;

	/**
	 * Constructor
	 */
	public LdapServerDTO(ExternalServerStatus externalServerStatus) {

		// Only LDAP statuses are accepted, and any other server type fails at once with
		// IllegalArgumentException.
		if (externalServerStatus.getServerType() != ExternalServerType.LDAP) {
			throw new IllegalArgumentException("Not an LDAP Server.");
		}

		setLdapServerName(externalServerStatus.getServerName());
		// The stored flag is the inverse of the status's OK flag.
		setInError(!externalServerStatus.getServerOK());
	}

	public Boolean isInError() {
		return inError;
	}
	public void setInError(Boolean inError) {
		this.inError = inError;
	}
	public String getLdapServerName() {
		return ldapServerName;
	}
	public void setLdapServerName(String ldapServerName) {
		this.ldapServerName = ldapServerName;
	}
}
