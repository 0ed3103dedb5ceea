/*
 * Ties one dashboard and server to one InFolderData and one OutFolderData, stored as a JPA entity
 * whose two folder rows are cascaded and loaded eagerly with it. The constructors differ in what
 * they fill: the no-argument one only stamps created, the two-argument one also builds fresh empty
 * folder objects, and the four-argument one takes the folder objects it is given. Everything else
 * is plain get and set.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.Calendar;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Version;

/**
 * 	Class encapsulating a server's in and out folder data.
 */
@Entity
public class ServerFolderData {

    @Id @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer serverFolderDataID;
    
    /**
     * Optimistic-locking counter maintained by the JPA provider; it is bumped on each update and a
     * stale write is rejected.
     */
    @Version
    private Integer version;
    
    private Timestamp created;

    @OneToOne
    @JoinColumn(name="DashboardID")
    private Dashboard dashboard;

    @OneToOne
    @JoinColumn(name="ServerID")
    private Server server;

    /**
     * This table holds the InFolderDataID foreign key, and cascade ALL makes saving or deleting
     * this entity do the same to the in-folder row.
     */
    @OneToOne(cascade=CascadeType.ALL, fetch=FetchType.EAGER)
	@JoinColumn(name="InFolderDataID")
    private InFolderData inFolder;

    @OneToOne(cascade=CascadeType.ALL, fetch=FetchType.EAGER)
	@JoinColumn(name="OutFolderDataID")
    private OutFolderData outFolder;

	/**
	 * 	Constructor.  Sets created time to current time.
	 */
    public ServerFolderData() {
    	// Leaves dashboard, server and both folders null; JPA needs this no-argument constructor
    	// to build loaded instances.
    	this.created = WesTimestampHelper.getTimestamp();    
    }
    
    public ServerFolderData(Dashboard dashboard, Server server) {
    	created = WesTimestampHelper.getTimestamp();
    	this.dashboard = dashboard;
    	this.server = server;
    	// Fresh folder objects mean getInFolder and getOutFolder return non-null, and the cascade
    	// saves them along with this entity.
    	this.inFolder = new InFolderData();
    	this.outFolder = new OutFolderData();
    }
    
 	public ServerFolderData(Dashboard dashboard, Server server, InFolderData inFolder, OutFolderData outFolder ) {
    	// Stamped from the current time in milliseconds; the folder arguments are stored as given
    	// and may be null.
    	created = new Timestamp(Calendar.getInstance().getTimeInMillis());
    	this.dashboard = dashboard;
    	this.server = server;
    	this.inFolder = inFolder;
    	this.outFolder = outFolder;
    } 

 	/*
	 * @return Integer
	 */
	public Integer getServerFolderDataID() {
		return serverFolderDataID;
	}

	/*
	 * @param serverFolderDataID
	 */
	public void setServerFolderDataID(Integer serverFolderDataID) {
		this.serverFolderDataID = serverFolderDataID;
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
	public Timestamp getCreated() {
		return created;
	}

	/*
	 * @param created
	 */
	public void setCreated(Timestamp created) {
		this.created = created;
	}

	/*
	 * @return Dashboard
	 */
	public Dashboard getDashboard() {
		return dashboard;
	}

	/*
	 * @param dashboard
	 */
	public void setDashboard(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	/*
	 * @return Server
	 */
	public Server getServer() {
		return server;
	}

	/*
	 * @param server
	 */
	public void setServer(Server server) {
		this.server = server;
	}

	/*
	 * @return InFolderData
	 */
	public InFolderData getInFolder() {
		return inFolder;
	}

	/*
	 * @param inFolder
	 */
	public void setInFolder(InFolderData inFolder) {
		this.inFolder = inFolder;
	}

	/*
	 * @return OutFolderData
	 */
	public OutFolderData getOutFolder() {
		return outFolder;
	}

	/*
	 * @param outFolder
	 */
	public void setOutFolder(OutFolderData outFolder) {
		this.outFolder = outFolder;
	}
}
