package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.dashboard.configuration.model.AlertConfig;

/**
 * AlertSensor
 * 
 * Interface defining classes responsible for monitoring and reacting to alert
 * situations.
 *
 */
public interface AlertSensor {

	/**
	 * Allows the sensors alert configuration to be updated.
	 * 
	 * @param alertConfig new alert configuration
	 */
	public abstract void updateAlertConfiguration(AlertConfig alertConfig);

	/**
	 * Called to cause the sensor to refresh it's alert status.
	 */
	public abstract void trigger();

}
