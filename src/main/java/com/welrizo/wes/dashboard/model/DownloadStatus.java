/*
 * JPA entity recording the state of one download of a given DownloadType: when it was last
 * updated, its version string, whether it is installed, and its parent ServerDownloadStatus. The
 * type is persisted as an integer in column Type, and a transient enum field is kept in step with
 * it by both setters and rebuilt lazily by getDownloadType. Because the mapping annotations sit on
 * fields, JPA writes downloadTypeInt directly when loading, which is why the enum may be null
 * until the first get. failedRetries is transient and not stored in the table.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.server.download.DownloadType;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.persistence.Version;

@Entity
public class DownloadStatus {
    
    /**
     * Constructors
     */

    public DownloadStatus() {
        // Set the created timestamp
        this.setCreated(WesTimestampHelper.getTimestamp());
        
        // Setup an default value for the failed retries.
        this.setFailedRetries(0);
    }
    
    /**
     * Requires a non-null type, because setDownloadType calls getId on it.
     */
    public DownloadStatus(DownloadType downloadType) {
    	// Set the created timestamp
    	this.setCreated(WesTimestampHelper.getTimestamp());
    	this.setDownloadType(downloadType);
    	
        // Setup an default value for the failed retries.
        this.setFailedRetries(0);
    }
    
    /**
     * lastUpdated must be non-null; its millisecond value is copied into a new timestamp, so later
     * changes to the argument do not affect this entity. These two longer constructors leave
     * failedRetries null, while the shorter two set it to 0.
     */
    public DownloadStatus(DownloadType downloadType, Timestamp lastUpdated, String downloadVersion) {
        // Set the created timestamp
        this.setCreated(WesTimestampHelper.getTimestamp());
        this.setDownloadType(downloadType);
        this.setLastUpdated(WesTimestampHelper.getTimestamp(lastUpdated.getTime()));
        this.setDownloadVersion(downloadVersion);
    }
    
    public DownloadStatus(DownloadType downloadType, Timestamp lastUpdated, String downloadVersion, Boolean installed) {
        // Set the created timestamp
        this.setCreated(WesTimestampHelper.getTimestamp());
        this.setDownloadType(downloadType);
        this.setLastUpdated(WesTimestampHelper.getTimestamp(lastUpdated.getTime()));
        this.setDownloadVersion(downloadVersion);
        this.setInstalled(installed);
    }
    
    /**
     * Properties
     */

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Integer downloadStatusID = null;
    
    @Version
    private Integer version = null;
    
    private Timestamp created = null;
    private Timestamp lastUpdated;
    
    /**
     * The persisted form of the type, taken from DownloadType.getId.
     */
    @Column(name = "Type")
    private Integer downloadTypeInt = null;
    /**
     * Cached enum form of downloadTypeInt; it is never stored and may be null right after loading.
     */
    @Transient
    private DownloadType downloadType;
    
    private Boolean installed = null;
    
    private String downloadVersion;
    
    /**
     * Owning side of the link to the parent status record, through the ServerDownloadStatusID
     * column.
     */
    @ManyToOne
	@JoinColumn (name="ServerDownloadStatusID")	
    private ServerDownloadStatus serverDownloadStatus = null;
    
    /**
     * Kept only in memory; an entity loaded by JPA goes through the no-arg constructor, so it
     * starts at 0.
     */
    @Transient
    private Integer failedRetries;
    
    /**
     * The enum is resolved on first use and cached; what fromId returns for an unknown or null ID
     * is up to DownloadType.
     */
    public DownloadType getDownloadType() {
    	// If the transient instance is not null, return it
    	if (this.downloadType == null) {
    		// If null, lookup thru enum
    		this.downloadType = DownloadType.fromId(this.getDownloadTypeInt());
    	}
    	return downloadType;
    }

    /**
     * Sets both fields so the stored integer always matches the enum.
     */
    public void setDownloadType(DownloadType downloadType) {
    	this.downloadType = downloadType;
    	this.downloadTypeInt = downloadType.getId();
    }

    public String getDownloadVersion() {
        return downloadVersion;
    }

    public void setDownloadVersion(String downloadVersion) {
        this.downloadVersion = downloadVersion;
    }

    public Integer getDownloadStatusID() {
        return downloadStatusID;
    }

    public void setDownloadStatusID(Integer downloadStatusID) {
        this.downloadStatusID = downloadStatusID;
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
    
    public void setLastUpdated(Timestamp lastUpdated) {
    	this.lastUpdated = lastUpdated;
	}
		
	public Timestamp getLastUpdated() {
		return this.lastUpdated;
	}

    public ServerDownloadStatus getServerDownloadStatus() {
        return serverDownloadStatus;
    }

    public void setServerDownloadStatus(ServerDownloadStatus serverDownloadStatus) {
        this.serverDownloadStatus = serverDownloadStatus;
    }

	public Integer getDownloadTypeInt() {
		return downloadTypeInt;
	}

	/**
	 * Setting the integer refreshes the enum too, so the two fields cannot drift apart.
	 */
	public void setDownloadTypeInt(Integer downloadTypeInt) {
		this.downloadTypeInt = downloadTypeInt;
		this.downloadType = DownloadType.fromId(downloadTypeInt); 	// Keep the object in sync.
	}

	public Boolean getInstalled() {
		return installed;
	}

	public void setInstalled(Boolean installed) {
		this.installed = installed;
	}

    public Integer getFailedRetries() {
        return failedRetries;
    }

    public void setFailedRetries(Integer failedRetries) {
        this.failedRetries = failedRetries;
    }

}
