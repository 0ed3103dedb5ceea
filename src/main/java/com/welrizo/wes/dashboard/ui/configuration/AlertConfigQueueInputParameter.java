/*
 * Holds the submitted enabled checkbox value for one alert queue, and reads an unset value as an
 * empty string.
 */
package com.welrizo.wes.dashboard.ui.configuration;

public class AlertConfigQueueInputParameter {
	private String enabled;

	public String getEnabled() {
		if (null == this.enabled) {
			this.enabled = "";
		}

		return this.enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
}
