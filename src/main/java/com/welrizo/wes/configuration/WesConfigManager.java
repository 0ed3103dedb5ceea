/*
 * Read-only access to WES settings: queue names, administrator profiles, optional PEM and RC
 * components, LDAP servers, output folder and local administrator email.
 */
package com.welrizo.wes.configuration;

import com.welrizo.wes.log.model.OptionalComponent;

import java.util.List;

public interface WesConfigManager {

	List<String> getIsolateQueueNames();

	List<String> getAuditQueueNames();

	List<WesAdminProfile> getAdminProfiles();

	List<OptionalComponent> getPemComponents();

	List<OptionalComponent> getRcComponents();

	List<LdapServer> getLdapServers();

	String getOutFolderPath();

	String getLocalAdminEmailAddress();

}
