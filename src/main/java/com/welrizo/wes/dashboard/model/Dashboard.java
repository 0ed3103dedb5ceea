/*
 * JPA entity for a named dashboard, with a generated ID, an optimistic-locking version and a
 * creation timestamp set by both constructors.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Version;

@Entity
public class Dashboard {

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Integer dashboardID = null;
	
	@Version
	private Integer version = null;
	
	private Timestamp created = null;
	private String dashboardName = null;
	
	public Dashboard() {
	    // Set the created timestamp
	    this.setCreated(WesTimestampHelper.getTimestamp());
	}

	public Dashboard(String dashboardName) {
		// Set the created timestamp
		this.setCreated(WesTimestampHelper.getTimestamp());
		this.dashboardName = dashboardName;
	}

	public Integer getDashboardID() {
		return dashboardID;
	}

	public void setDashboardID(Integer dashboardID) {
		this.dashboardID = dashboardID;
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

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}
	
	/**
	 * This overloads rather than overrides Object.equals, so it runs only where the static
	 * argument type is Dashboard; collections still use identity equality. It compares by name
	 * alone, with two null names counting as equal and a null argument giving false.
	 */
	public boolean equals(Dashboard dashboard) {
		return dashboard != null &&
						 (this.getDashboardName() != null ? this.getDashboardName().equals(dashboard.getDashboardName()) : dashboard.getDashboardName() == null);
	}
	
}
