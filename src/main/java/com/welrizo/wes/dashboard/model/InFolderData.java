/*
 * JPA entity recording one measured size of the IN folder. The persistence provider assigns the ID
 * and maintains the version column. created is set as the object is built and lastUpdated in the
 * constructor, so a new instance already carries both times and a size of zero until setFolderSize
 * is called.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Version;

/**
 * Snapshot of the IN folder size, with the time it was taken.
 */
@Entity
public class InFolderData {

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Integer inFolderDataID;
	
	/**
	 * JPA raises this on every update and rejects a write made from an older copy, so it should
	 * not be set by hand on a loaded entity.
	 */
	@Version
	private Integer version;
	
	/**
	 * Set whenever an instance is built, including when JPA builds one to load a row; the loaded
	 * column value then replaces it.
	 */
	private Timestamp created = WesTimestampHelper.getTimestamp();
	private Timestamp lastUpdated;
	/**
	 * Primitive, so it is never null; it reads 0 until a size is set.
	 */
	private long folderSize;
	
	/**
	 * Stamps lastUpdated with the current time and starts the size at zero.
	 */
	public InFolderData() {	
		this.lastUpdated = WesTimestampHelper.getTimestamp();
		this.folderSize = 0;
	}
	
	public Integer getInFolderDataID() {
		return inFolderDataID;
	}

	public void setInFolderDataID(Integer inFolderDataID) {
		this.inFolderDataID = inFolderDataID;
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

	public long getFolderSize() {
		return folderSize;
	}

	public void setFolderSize(long folderSize) {
		this.folderSize = folderSize;
	}
}
