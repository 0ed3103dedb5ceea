package com.welrizo.wes.dashboard.alerts.sensors;

import java.util.List;

/**
 * AlertSensorBlock
 * 
 * Interface supporting the execution of blocks of alert sensors.
 */
public interface AlertSensorBlock {

	/**
	 * Causes all sensors in a block to be triggered.
	 */
	public abstract void trigger();

	/**
	 * Sets the list of sensors that are executed as a
	 * a block.
	 * 
	 * @param sensors
	 */
	public abstract void setSensors(List<AlertSensor> sensors);

}
