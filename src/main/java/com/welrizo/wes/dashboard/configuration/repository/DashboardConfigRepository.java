/*
 * Declares the persistence operations for per-dashboard configuration: the threat groups of a
 * dashboard for one email disposition, and the dashboard's single alert configuration, each with a
 * matching save.
 */
package com.welrizo.wes.dashboard.configuration.repository;

import com.welrizo.wes.dashboard.configuration.model.AlertConfig;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.data.trend.EmailDisposition;

import java.util.List;

public interface DashboardConfigRepository {
	// ThreatGroups
	public List<ThreatGroup> getThreatGroups(Dashboard dashboard, EmailDisposition disposition);
	public ThreatGroup saveThreatGroup(ThreatGroup threatGroup);
	
	// Alerts
	public AlertConfig getAlertConfig(Dashboard dashboard);
	public AlertConfig saveAlertConfig(AlertConfig alertConfig);
}
