/*
 * Three results a dashboard feature check can report.
 */
package com.welrizo.wes.dashboard.service.data.value;

public enum ThreatSeekerTechnologyStatus {
	NOT_ENABLED, ENABLED_OK, ENABLED_ERROR
}
