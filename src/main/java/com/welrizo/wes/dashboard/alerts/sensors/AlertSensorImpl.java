package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.configuration.model.AlertConfig;

import java.util.Map;

/**
 * AlertSensorImpl
 * 
 * Base class used by all AlertSensor implementations, providing
 * some of the common functionality required by alert sensors.
 *
 */
public abstract class AlertSensorImpl implements AlertSensor {
	
	// The alert manager that this sensor will interact with
	protected AlertManager alertManager;
	// The current alert configuration, i.e. all the thresholds etc
	protected AlertConfig alertConfig;
	// Map of current alerts for this dashboard, organised by alert type
	protected Map<AlertType, Alert> currentAlerts;

	/**
	 * Constructor
	 *
	 * @param alertManager The manager that this sensor will interact with.
	 */
	public AlertSensorImpl(AlertManager alertManager) {
		this.alertManager = alertManager;
	}

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.sensors.AlertSensor#updateAlertConfiguration(com.welrizo.wes.dashboard.configuration.model.AlertConfig)
	 */
	@Override
	public void updateAlertConfiguration(AlertConfig config) {
		// This only stores the reference. alertConfig is null until this is first called, so
		// subclasses that read it in trigger need it set first. The sensor block calls this before
		// every trigger.
		this.alertConfig = config;
	}

}
