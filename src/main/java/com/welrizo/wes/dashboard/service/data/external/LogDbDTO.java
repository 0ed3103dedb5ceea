/*
 * Carries the log database's error flag, latest size and alert threshold for the dashboard. The
 * no-argument constructor gives the zeroed, not-in-error object that getLogDbStatus returns when
 * no log db status exists; otherwise it is built from that status plus the size and threshold
 * getLogDbStatus works out.
 */
package com.welrizo.wes.dashboard.service.data.external;

import com.welrizo.wes.dashboard.model.ExternalServerStatus;
import com.welrizo.wes.infrastructure.ExternalServerType;

/**
 * Represents the Log Database Data Transfer Object.
 */
public class LogDbDTO {

	// Attributes...
	//
	private Long dbSize = null;
	/**
	 * Stays 0 when the database alert is disabled or its config could not be read.
	 */
	private Integer dbThreshold = null;
	private Boolean inError = null;

	/**
	 * Default Constructor
	 */
	public LogDbDTO() {

		setInError(false);
		setDbSize(0L);
		setDbThreshold(0);
	}

	/**
	 * Constructor
	 */
	public LogDbDTO(ExternalServerStatus externalServerStatus, Long dbSize, Integer dbThreshold) {

		// Any status whose type is not LOGDB is rejected with IllegalArgumentException.
		if (externalServerStatus.getServerType() != ExternalServerType.LOGDB) {
			throw new IllegalArgumentException("Not a log db status.");
		}

		setInError(!externalServerStatus.getServerOK());
		setDbSize(dbSize);
		setDbThreshold(dbThreshold);
	}

	public Long getDbSize() {
		return dbSize;
	}
	public void setDbSize(Long dbSize) {
		this.dbSize = dbSize;
	}

	public Integer getDbThreshold() {
		return dbThreshold;
	}
	public void setDbThreshold(Integer dbThreshold) {
		this.dbThreshold = dbThreshold;
	}

	public Boolean isInError() {
		return inError;
	}
	public void setInError(Boolean inError) {
		this.inError = inError;
	}
}
