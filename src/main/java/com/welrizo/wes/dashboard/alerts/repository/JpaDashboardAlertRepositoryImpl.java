/*
 * Stores and queries alerts through Spring's JpaTemplate. Each finder builds a JPQL string, adds
 * the dashboard clause only when a dashboard is given, and passes arguments in the same order as
 * the numbered placeholders. Results always come back newest raised first. An alert counts as open
 * when its state is NEW or ACKNOWLEDGED, and saveAlert chooses between persist and merge by
 * whether the alert already has an ID.
 */
package com.welrizo.wes.dashboard.alerts.repository;

import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertState;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.Dashboard;

import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.apache.log4j.Logger;
import org.springframework.orm.jpa.support.JpaDaoSupport;

/**
 * JpaDashboardAlertRepositoryImpl
 * 
 * Jpa implementation of a DashboardAlertRepository
 *
 */
public class JpaDashboardAlertRepositoryImpl extends JpaDaoSupport implements DashboardAlertRepository {

	/**
	 * Each debug message is built only inside an isDebugEnabled check, so the string concatenation
	 * costs nothing when debug logging is off.
	 */
	private static Logger logger = Logger.getLogger(JpaDashboardAlertRepositoryImpl.class);

	private EntityManagerFactory entityManagerFactory = null;

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.repository.DashboardAlertRepository#getAlerts(com.welrizo.wes.dashboard.model.Dashboard)
	 */
	@Override
	public List<Alert> getAlerts(Dashboard dashboard) {

		// A null dashboard leaves out the WHERE clause, so the query returns alerts from every
		// dashboard.
		StringBuffer queryText = new StringBuffer();
		queryText.append("SELECT a FROM Alert a");
		if (dashboard != null) {
			queryText.append(" WHERE a.dashboard = ?1");
		}
		queryText.append(" ORDER BY a.raised DESC");

		String queryString = queryText.toString();

		List<Alert> alerts;
		// The find call must supply one argument per placeholder: the dashboard for ?1 here, and
		// no arguments in the else branch, where the query has no placeholders.
		if (dashboard != null) {
			alerts = getJpaTemplate().find(queryString, dashboard);
			if (logger.isDebugEnabled()) {
				logger.debug("Found " + alerts.size() + " alerts for dashboard - " + dashboard.getDashboardName());
			}

		} else { // Must be asking for all alerts for all dashboards
			alerts = getJpaTemplate().find(queryString);
			if (logger.isDebugEnabled()) {
				logger.debug("Found " + alerts.size() + " alerts.");
			}
		}

		return alerts;
	}

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.repository.DashboardAlertRepository#getOpenAlerts(com.welrizo.wes.dashboard.model.Dashboard)
	 */
	@Override
	public List<Alert> getOpenAlerts(Dashboard dashboard) {

		StringBuffer queryText = new StringBuffer();
		queryText.append("SELECT a FROM Alert a");
		// The parentheses stop AND from binding tighter than OR. Without them, "state = ?1 OR
		// state = ?2 AND dashboard = ?3" would return NEW alerts from every dashboard.
		queryText.append(" WHERE (a.state = ?1 OR a.state = ?2)");
		if (dashboard != null) {
			queryText.append(" AND a.dashboard = ?3");
		}
		queryText.append(" ORDER BY a.raised DESC");

		String queryString = queryText.toString();

		List<Alert> alerts;
		if (dashboard != null) {
			// Arguments go in placeholder order: NEW for ?1, ACKNOWLEDGED for ?2 and the dashboard
			// for ?3.
			alerts = getJpaTemplate().find(queryString, AlertState.NEW, AlertState.ACKNOWLEDGED, dashboard);
			if (logger.isDebugEnabled()) {
				logger.debug("Found " + alerts.size() + " open alerts for dashboard - " + dashboard.getDashboardName());
			}

		} else { // Must be asking for all alerts for all dashboards
			alerts = getJpaTemplate().find(queryString, AlertState.NEW, AlertState.ACKNOWLEDGED);
			if (logger.isDebugEnabled()) {
				logger.debug("Found " + alerts.size() + " open alerts.");
			}
		}

		return alerts;
	}

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.repository.DashboardAlertRepository#getOpenAlertsBySeverity(com.welrizo.wes.dashboard.model.Dashboard, com.welrizo.wes.dashboard.alerts.model.AlertSeverity)
	 */
	@Override
	public List<Alert> getOpenAlertsBySeverity(Dashboard dashboard, AlertSeverity severity) {

		StringBuffer queryText = new StringBuffer();
		queryText.append("SELECT a FROM Alert a");
		queryText.append(" WHERE (a.state = ?1 OR a.state = ?2)");
		// The severity takes ?3 and the optional dashboard comes last as ?4. This keeps the first
		// three positions the same whether or not a dashboard is given.
		queryText.append(" AND a.severity = ?3");
		if (dashboard != null) {
			queryText.append(" AND a.dashboard = ?4");
		}
		queryText.append(" ORDER BY a.raised DESC");

		String queryString = queryText.toString();

		List<Alert> alerts;
		if (dashboard != null) {
			// NEW, ACKNOWLEDGED, severity and dashboard fill ?1 to ?4 in that order. The else
			// branch drops only the last argument.
			alerts = getJpaTemplate().find(queryString, AlertState.NEW, AlertState.ACKNOWLEDGED, severity, dashboard);
			if (logger.isDebugEnabled()) {
				logger.debug("Found " + alerts.size() + " open " + severity.toString() 
						+ " alerts for dashboard - " + dashboard.getDashboardName());
			}

		} else { // Must be asking for all alerts for all dashboards
			alerts = getJpaTemplate().find(queryString, AlertState.NEW, AlertState.ACKNOWLEDGED, severity);
			if (logger.isDebugEnabled()) {
				logger.debug("Found " + alerts.size() + " open " + severity.toString() + " alerts.");
			}
		}

		return alerts;
	}

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.repository.DashboardAlertRepository#getOpenAlertsByType(com.welrizo.wes.dashboard.model.Dashboard, com.welrizo.wes.dashboard.alerts.model.AlertType)
	 */
	@Override
	public List<Alert> getOpenAlertsByType(Dashboard dashboard, AlertType type) {

		StringBuffer queryText = new StringBuffer();
		queryText.append("SELECT a FROM Alert a");
		queryText.append(" WHERE (a.state = ?1 OR a.state = ?2)");
		// This follows the same numbering scheme as getOpenAlertsBySeverity, with the alert type
		// in position ?3.
		queryText.append(" AND a.type = ?3");
		if (dashboard != null) {
			queryText.append(" AND a.dashboard = ?4");
		}
		queryText.append(" ORDER BY a.raised DESC");

		String queryString = queryText.toString();

		List<Alert> alerts;
		if (dashboard != null) {
			// The type fills ?3 and the dashboard fills ?4. Swapping these two arguments would
			// compare the type against a.dashboard.
			alerts = getJpaTemplate().find(queryString, AlertState.NEW, AlertState.ACKNOWLEDGED, type, dashboard);
			if (logger.isDebugEnabled()) {
				logger.debug("Found " + alerts.size() + " open " + type.toString() 
						+ " alerts for dashboard - " + dashboard.getDashboardName());
			}

		} else { // Must be asking for all alerts for all dashboards
			alerts = getJpaTemplate().find(queryString, AlertState.NEW, AlertState.ACKNOWLEDGED, type);
			if (logger.isDebugEnabled()) {
				logger.debug("Found " + alerts.size() + " open " + type.toString() + " alerts.");
			}
		}

		return alerts;
	}

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.repository.DashboardAlertRepository#saveAlert(com.welrizo.wes.dashboard.alerts.model.Alert)
	 */
	@Override
	public Alert saveAlert(Alert alert) {

		// The alert must not be null. A null ID is read as never stored, so the alert is
		// persisted; otherwise it is merged into the persistence context.
		if (alert.getAlertID() == null) {
			// Has never been persisted so save (persist) it.
			getJpaTemplate().persist(alert);
			if (logger.isDebugEnabled()) {
				logger.debug("Saved new alert - " + alert.toString());
			}
		} else {
			// Has been persisted so update (merge) it with repository.
			alert = getJpaTemplate().merge(alert);
			if (logger.isDebugEnabled()) {
				logger.debug("Updated existing alert - " + alert.toString());
			}
		}

		// After a merge this is the managed instance that merge returned, not the object passed
		// in. Callers should keep using the returned value.
		return alert;
	}

}
