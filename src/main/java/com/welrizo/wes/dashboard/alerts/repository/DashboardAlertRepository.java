package com.welrizo.wes.dashboard.alerts.repository;

import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.Dashboard;

import java.util.List;

/**
 * DashboardAlertRepository
 * 
 * Interface for data access of alert data
 *
 */
public interface DashboardAlertRepository {

	/**
	 * Retrieves all alerts for the given dashboard
	 * 
	 * @param dashboard
	 * @return
	 */
	public abstract List<Alert> getAlerts(Dashboard dashboard);

	/**
	 * Retrieves all open Alerts for the given dashboard.
	 * 
	 * @param dashboard
	 * @return
	 */
	public abstract List<Alert> getOpenAlerts(Dashboard dashboard);

	/**
	 * Retrieves all open Alerts for the given dashboard and with the
	 * given severity rating.
	 * 
	 * @param dashboard
	 * @param severity
	 * @return
	 */
	public abstract List<Alert> getOpenAlertsBySeverity(Dashboard dashboard, AlertSeverity severity);

	/**
	 * Retrieves all open Alerts for the given dashboard and of the
	 * given type.
	 * 
	 * @param dashboard
	 * @param type
	 * @return
	 */
	public abstract List<Alert> getOpenAlertsByType(Dashboard dashboard, AlertType type);

	/**
	 * Saves a new or updates an existing Alert
	 * 
	 * @param alert
	 * @return
	 */
	public abstract Alert saveAlert(Alert alert);

}
