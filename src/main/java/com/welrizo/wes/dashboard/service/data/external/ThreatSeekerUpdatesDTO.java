/*
 * Turns one DownloadStatus of one server into a dashboard row for a ThreatSeeker update: its type,
 * version, last update time, failed retries and installed flag. getThreatSeekerUpdateStatus groups
 * these rows by type and sorts each group with compareTo on serverName, so serverName must not be
 * null. The warning flag is worked out once in the constructor and is not recomputed if retryCount
 * is changed later.
 */
package com.welrizo.wes.dashboard.service.data.external;

import com.welrizo.wes.constants.WesDashboardConstants;
import com.welrizo.wes.dashboard.model.DownloadStatus;
import com.welrizo.wes.server.download.DownloadType;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

/**
 * Represents an individual row of data in the ThreatSeeker Update section of
 * the dashboard.
 */
public class ThreatSeekerUpdatesDTO {

	// Properties...
	//
	private String serverName = null;
	private DownloadType type = null;
	private String version = null;
	private Timestamp lastUpdated = null;
	private Integer retryCount = null;
	private Boolean warningFlag = null;
	private Boolean licensedFlag = null;

	/**
	 * Constructor
	 */
	public ThreatSeekerUpdatesDTO(String serverName, DownloadStatus downloadStatus) {

		setServerName(serverName);
		setType(downloadStatus.getDownloadType());
		setVersion(downloadStatus.getDownloadVersion());
		setLastUpdated(downloadStatus.getLastUpdated());
		// Starts false, so only the threshold check below can raise it.
		setWarningFlag(false);
		setRetryCount(downloadStatus.getFailedRetries());
		setLicensedFlag(downloadStatus.getInstalled());

		// Determine the Warning Flag based on Update Type...and if driven by the
		// retry count.
		//
		Integer retryThreshold = WesDashboardConstants.MAX_THREATSEEKER_UPDATE_RETRIES;
		// The URL database and its real-time update type use the separate ITDB retry limit, while
		// every other type uses the general limit.
		if ((getType() == DownloadType.URL_DATABASE) ||
			(getType() == DownloadType.URL_DATABASE_RTU)) {

			retryThreshold = WesDashboardConstants.MAX_THREATSEEKER_ITDB_UPDATE_RETRIES;
		}

		// Warns only when retries strictly exceed the limit: with a limit of 3, three failed
		// retries give no warning and four do. retryCount is unboxed here, so a null retry count
		// from DownloadStatus would throw.
		if (getRetryCount() > retryThreshold) {

			setWarningFlag(true);
		}

	}

	/**
	 * Returns the last updated time as a long date-time string.
	 */
	public String getLastUpdatedLongFormat() {

		// The raw Timestamp stays available through getLastUpdated.
		return WesTimestampHelper.getLongDateTimeString(getLastUpdated());
	}

	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public DownloadType getType() {
		return type;
	}
	public void setType(DownloadType type) {
		this.type = type;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Timestamp getLastUpdated() {
		return lastUpdated;
	}
	public void setLastUpdated(Timestamp lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	public Integer getRetryCount() {
		return retryCount;
	}
	public void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}
	public Boolean getLicensedFlag() {
		return licensedFlag;
	}
	public void setLicensedFlag(Boolean licensedFlag) {
		this.licensedFlag = licensedFlag;
	}
	public Boolean getWarningFlag() {
		return warningFlag;
	}
	public void setWarningFlag(Boolean warningFlag) {
		this.warningFlag = warningFlag;
	}
}
