/*
 * Implements the dashboard configuration repository with Spring's JpaTemplate, obtained from the
 * JpaDaoSupport base class. Lookups run JPQL queries with positional parameters bound to the
 * dashboard and, for threat groups, the disposition. Each save chooses between persist and merge
 * based on whether the entity already has a generated ID. Empty lookups and every save write a
 * debug log line, built only when debug logging is enabled.
 */
package com.welrizo.wes.dashboard.configuration.repository;

import com.welrizo.wes.dashboard.configuration.model.AlertConfig;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.data.trend.EmailDisposition;

import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.apache.log4j.Logger;
import org.springframework.orm.jpa.support.JpaDaoSupport;

public class JpaDashboardConfigRepositoryImpl extends JpaDaoSupport implements DashboardConfigRepository {
	private static Logger logger = Logger.getLogger(JpaDashboardConfigRepositoryImpl.class);
	
	private EntityManagerFactory entityManagerFactory = null;
	
	public List<ThreatGroup> getThreatGroups(Dashboard dashboard, EmailDisposition disposition) {
		// Groups come back highest displayOrder first; an empty list, not null, is returned when
		// nothing matches.
		String queryString = "SELECT tg " +
							 "FROM ThreatGroup tg " + 
							 "WHERE tg.dashboard = ?1 " + 
							 "AND tg.disposition = ?2 " +
                             "ORDER BY tg.displayOrder DESC";
		// The varargs arguments bind in order to ?1 and ?2, so their order must match the query.
		List<ThreatGroup> groups = getJpaTemplate().find(queryString, dashboard, disposition);
		if (groups.size() == 0 && logger.isDebugEnabled()) {
			logger.debug("No " + disposition + " threat groups found for dashboard - " + dashboard.getDashboardName());
		}
		return groups;
	}

	public ThreatGroup saveThreatGroup(ThreatGroup threatGroup) {
		// A null ID means the entity has never been stored, so persist inserts it and fills the ID
		// in place on the same instance.
		if (threatGroup.getThreatGroupID() == null) {
			getJpaTemplate().persist(threatGroup);
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder().append("Saved new ").append(threatGroup.getDisposition()).append(" threat group (").append(threatGroup.getDisplayColour()).append(", ").append(threatGroup.getName()).append(")").append(" for dashboard - ").append(threatGroup.getDashboard().getDashboardName()).toString());
			}
		} else {
			// Merge copies the detached state onto a managed instance and returns that instance,
			// so the reassignment makes the method return the managed copy, not the argument.
			threatGroup = getJpaTemplate().merge(threatGroup);
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder().append("Updated existing ").append(threatGroup.getDisposition()).append(" threat group (").append(threatGroup.getDisplayColour()).append(", ").append(threatGroup.getName()).append(")").append(" for dashboard - ").append(threatGroup.getDashboard().getDashboardName()).toString());
			}
		}
		return threatGroup;
	}
	
	public AlertConfig getAlertConfig(Dashboard dashboard) {
		String queryString = "SELECT ac " +
							 "FROM AlertConfig ac " +
							 "WHERE ac.dashboard = ?1";
							 
		// Nothing in the query limits the result to one row.
		List<AlertConfig> configs = getJpaTemplate().find(queryString, dashboard);
		if (configs.size() == 0 && logger.isDebugEnabled()) {
			logger.debug("No alert configuration found for dashboard - " + dashboard.getDashboardName());
		}
		// If several configs share a dashboard, the first row returned wins; with none, the caller
		// gets null.
		return configs.size() > 0 ? configs.get(0) : null;
	}
	
	public AlertConfig saveAlertConfig(AlertConfig alertConfig) {
		if (alertConfig.getAlertConfigID() == null) {
			getJpaTemplate().persist(alertConfig);
			if (logger.isDebugEnabled()) {
				logger.debug("Saved new alert configuration for dashboard - " + alertConfig.getDashboard().getDashboardName());
			}
		} else {
			alertConfig = getJpaTemplate().merge(alertConfig);
			if (logger.isDebugEnabled()) {
				logger.debug("Updated existing alert configuration for dashboard - " + alertConfig.getDashboard().getDashboardName());
			}
		}
		return alertConfig;
	}
}
