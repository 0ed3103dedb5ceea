/*
 * Records, per dashboard and server, the status of each download type in a map keyed by the type's
 * integer id, stored as a JPA entity whose DownloadStatus rows are cascaded and loaded eagerly
 * with it. updateDownloadStatus and updateDownloadStatusWithFailure find or create the entry for a
 * type, change it, put it back and refresh this object's lastUpdated. addDownload, getDownload and
 * removeDownload work on the same map directly.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.server.download.DownloadType;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Version;

/**
 * 	Class encapsulating server level download status.
 *
 */
@Entity
public class ServerDownloadStatus 
{
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	private Integer serverDownloadStatusID = null;

	/**
	 * JPA optimistic-locking counter: the provider increments it on each update and rejects a
	 * write made from a stale copy.
	 */
	@Version
	private Integer version = null;
	
	private Timestamp created = null;
	
	private Timestamp lastUpdated;
	
	@OneToOne
	@JoinColumn(name="DashboardID")
	private	Dashboard  dashboard = null;
	
	@OneToOne
	@JoinColumn(name="ServerID")
	private Server server;
	
	/**
	 * Loaded entries are keyed by each DownloadStatus's downloadTypeInt, while the methods below
	 * key by DownloadType.getId(), so the two values must match for lookups to find loaded
	 * entries. The map starts empty rather than null, so the update methods can call get on a
	 * fresh object.
	 */
	@OneToMany(cascade=CascadeType.ALL, mappedBy="serverDownloadStatus", fetch=FetchType.EAGER)
    @MapKey(name="downloadTypeInt")
	private Map<Integer,DownloadStatus> downloads = new HashMap<Integer,DownloadStatus>(0);

	/**
	 * 	Constructor.  Sets created time to current time.
	 */
	public ServerDownloadStatus() 
	{
		setCreated(WesTimestampHelper.getTimestamp());
	}
	
	/**
	 * 	Constructor.  Sets created time to current time.
	 */
	public ServerDownloadStatus(Dashboard dashboard, Server server) 
	{
		setCreated(WesTimestampHelper.getTimestamp());
		setDashboard(dashboard);
		setServer(server);
	}
	
	/**
	 * 	Constructor with initial values.  Initializes map with initial collection values.
	 */
	public ServerDownloadStatus(Dashboard dashboard, Server server, Date lastUpdated, Map<Integer,DownloadStatus> downloads) 
	{
		setCreated(WesTimestampHelper.getTimestamp());
		setDashboard(dashboard);
		setServer(server);
		// lastUpdated must not be null, since getTime() is called on it; the downloads map is
		// stored as passed, not copied.
		setLastUpdated(WesTimestampHelper.getTimestamp(lastUpdated.getTime()));
		setDownloads(downloads);
	}

	/**
	 * 	Accessor method.
	 * 	@return Server
	 */
	public Server getServer() 
	{
		return server;
	}

	/**
	 * 	Mutator method.
	 */
	public void setServer(Server server) 
	{
		this.server = server;
	}

	public Map<Integer,DownloadStatus>  getDownloads() 
	{
		return downloads;
	}

	public void setDownloads(Map<Integer,DownloadStatus> downloads) 
	{
		this.downloads = downloads;
	}

	public DownloadStatus getDownload(DownloadType downloadType)
	{
		return downloads.get(downloadType.getId());
	}
	
	public DownloadStatus addDownload(DownloadStatus downloadStatus) 
	{
		// Keyed by the status's own type id; returns the entry it replaced for that id, or null if
		// there was none.
		return getDownloads().put(downloadStatus.getDownloadType().getId(), downloadStatus);
	}
	
	public void updateDownloadStatus(DownloadType downloadType, String version) 
	{
		if (version == null) 
		{
			version = "";
		}
		
		DownloadStatus downloadStatus = getDownloads().get(downloadType.getId());
		if (downloadStatus == null) 
		{
			downloadStatus = new DownloadStatus(downloadType);
			// The DownloadStatus side owns the relation (mappedBy), so this back-link is what ties
			// a new entry to this row when saved.
			downloadStatus.setServerDownloadStatus(this);
			downloadStatus.setLastUpdated(WesTimestampHelper.getTimestamp());
		}	
		
		Boolean installed = !version.equals("");
		downloadStatus.setInstalled(installed);

    	// Example: stored version is 2.1. Passing 2.1 keeps the entry's version and lastUpdated;
    	// passing 2.2 writes 2.2 and a new time; passing null becomes empty, marks it not
    	// installed and writes the empty version with a new time. A whitespace-only string counts
    	// as installed yet is always written, since only this check trims.
    	if ((version.trim().length() == 0) ||
    		((version.trim().length() > 0) && (!version.equals(downloadStatus.getDownloadVersion()))))
    	{
    		// version and lastUpdated change only when the version is empty or different.
    		downloadStatus.setDownloadVersion(version);
    		downloadStatus.setLastUpdated(WesTimestampHelper.getTimestamp());
    	}
		
		getDownloads().put(downloadType.getId(), downloadStatus);
		
		// update the lastUpdated date
		setLastUpdated(WesTimestampHelper.getTimestamp());
	}

	public void updateDownloadStatusWithFailure(DownloadType downloadType) 
	{
		DownloadStatus downloadStatus = getDownloads().get(downloadType.getId());
		if (downloadStatus == null) 
		{
			downloadStatus = new DownloadStatus(downloadType);
			downloadStatus.setServerDownloadStatus(this);
		}
		
		// Each call adds one to the entry's failure count and leaves its version, installed flag
		// and lastUpdated unchanged.
		downloadStatus.setFailedRetries(downloadStatus.getFailedRetries() + 1);
		getDownloads().put(downloadType.getId(), downloadStatus);
		
		// update the lastUpdated date
		setLastUpdated(WesTimestampHelper.getTimestamp());
	}
	
	public DownloadStatus removeDownload(int downloadType) 
	{
		// The int argument is boxed to Integer, matching the map's keys; returns the removed entry
		// or null.
		return downloads.remove(downloadType);
	}

	/*
	 * @return Integer
	 */
	public Integer getServerDownloadStatusID() 
	{
		return serverDownloadStatusID;
	}

	/*
	 * @param serverDownloadStatusID
	 */
	public void setServerDownloadStatusID(Integer serverDownloadStatusID) 
	{
		this.serverDownloadStatusID = serverDownloadStatusID;
	}

	/*
	 * @return Integer
	 */
	public Integer getVersion() {
		return version;
	}

	/*
	 * @param version
	 */
	public void setVersion(Integer version) {
		this.version = version;
	}

	/*
	 * @return Timestamp
	 */
	public Timestamp getCreated() 
	{
		return created;
	}

	/*
	 * @param created
	 */
	public void setCreated(Timestamp created) 
	{
		this.created = created;
	}

	/*
	 * @return Timestamp
	 */
	public Timestamp getLastUpdated() 
	{
		return lastUpdated;
	}

	/*
	 * @param lastUpdated
	 */
	public void setLastUpdated(Timestamp lastUpdated) 
	{
		this.lastUpdated = lastUpdated;
	}

	/*
	 * @return Dashboard
	 */
	public Dashboard getDashboard() 
	{
		return dashboard;
	}

	/*
	 * @param dashboard
	 */
	public void setDashboard(Dashboard dashboard) 
	{
		this.dashboard = dashboard;
	}

}
