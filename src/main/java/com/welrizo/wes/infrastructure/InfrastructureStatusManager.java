/*
 * Contract for tracking infrastructure health, covering database status per server, looked up by
 * local address or listed in full and updated from an AdminDataBaseSizeEvent, plus the status of
 * LDAP, PEM and RC servers and one log database, refreshed through checkExternalServerStatus.
 */
package com.welrizo.wes.infrastructure;

import com.welrizo.wes.dashboard.model.ExternalServerStatus;
import com.welrizo.wes.dashboard.model.ServerDatabaseStatus;
import com.welrizo.wes.event.admin.AdminDataBaseSizeEvent;

import java.util.List;

public interface InfrastructureStatusManager {
	ServerDatabaseStatus getDatabaseStatus(String localAddress);
	List<ServerDatabaseStatus> getDatabaseStatus();
	void updateDatabaseStatus(AdminDataBaseSizeEvent adminDataBaseSizeEvent);
	
	void checkExternalServerStatus();
	
	List<ExternalServerStatus> getLdapServerStatus();
	List<ExternalServerStatus> getPemServerStatus();
	List<ExternalServerStatus> getRcServerStatus();
	ExternalServerStatus getLogDbStatus();
}
