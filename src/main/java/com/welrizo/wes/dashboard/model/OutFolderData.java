/*
 * JPA entity holding a snapshot of three counters, pending, retrying and dead, together with when
 * they were last updated. The no-arg constructor zeroes the counters and stamps lastUpdated with
 * the current time, while the other constructor takes all four values as given.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Version;

@Entity
public class OutFolderData {

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Integer outFolderDataID;
	
	@Version
	private Integer version;
	
	/**
	 * Initialised at the declaration, so both constructors get a creation time without having to
	 * set it.
	 */
	private Timestamp created = WesTimestampHelper.getTimestamp();
	private Timestamp lastUpdated;
	/**
	 * Primitive longs cannot be null, so an unset count reads as 0.
	 */
	private long pending;
	private long retrying;
	private long dead;
	
	public OutFolderData() {	
		// Initialise the variables
		this.lastUpdated = WesTimestampHelper.getTimestamp();
		this.pending = 0;
		this.retrying = 0;
		this.dead = 0;
	}
	
	/**
	 * The timestamp reference is stored as passed, with no copy and no null check.
	 */
	public OutFolderData(Timestamp lastUpdated, long pending, long retrying, long dead) {
		// Set the default values
		this.lastUpdated = lastUpdated;
		this.pending = pending;
		this.retrying = retrying;
		this.dead = dead;
	}
	
	public Integer getOutFolderDataID() {
		return outFolderDataID;
	}

	public void setOutFolderDataID(Integer outFolderDataID) {
		this.outFolderDataID = outFolderDataID;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
	
	public Timestamp getCreated() {
		return created;
	}

	public void setCreated(Timestamp created) {
		this.created = created;
	}

	public Timestamp getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Timestamp lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public long getPending() {
		return pending;
	}

	public void setPending(long pending) {
		this.pending = pending;
	}

	public long getRetrying() {
		return retrying;
	}

	public void setRetrying(long retrying) {
		this.retrying = retrying;
	}

	public long getDead() {
		return dead;
	}

	public void setDead(long dead) {
		this.dead = dead;
	}
}
