package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.dashboard.configuration.DashboardConfigManager;
import com.welrizo.wes.dashboard.configuration.model.AlertConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * AlertSensorBlockImpl
 * 
 * Alert sensor block implementation
 *
 */
public class AlertSensorBlockImpl implements AlertSensorBlock {

	private static Logger logger = Logger.getLogger(AlertSensorBlockImpl.class);
	// Collection of all alert sensors this block is responsible for.
	private Collection<AlertSensor> sensors = new ArrayList<AlertSensor>();
	// The dashboard configuration manager.
	private DashboardConfigManager dashBoardConfigManager = null;

	/**
	 * Constructor used to create an instance of this class
	 * while specifying the dashboard configuration manager it
	 * requires.
	 * 
	 * @param dashBoardConfigManager required by the alert sensor block
	 * to obtain the current configuration alert settings
	 */
	public AlertSensorBlockImpl(DashboardConfigManager dashBoardConfigManager) {
		this.dashBoardConfigManager = dashBoardConfigManager;
	}

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.sensors.AlertSensorBlock#trigger()
	 */
	@Override
	public void trigger() {

		logger.info("Checking for new alerts or alerts to be lowered");

		// Retrieve the alert configuration from configuration manager
		AlertConfig config = this.dashBoardConfigManager.getAlertConfig();

		// Cycle through all sensors, update it's configuration and trigger it...
		for (AlertSensor sensor : sensors) {
			// The configuration is fetched once per pass and pushed into each sensor before its
			// trigger. Sensors read alertConfig while triggering, and it stays null until first
			// set.
			sensor.updateAlertConfiguration(config);
			sensor.trigger();
		}
	}

	/** 
	 * @see com.welrizo.wes.dashboard.alerts.sensors.AlertSensorBlock#setSensors(java.util.List)
	 */
	@Override
	public void setSensors(List<AlertSensor> sensors) {
		// The given list itself is kept, not a copy, and the sensors run in its iteration order.
		this.sensors = sensors;
	}

}
