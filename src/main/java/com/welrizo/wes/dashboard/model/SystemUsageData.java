package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Version;

/**
 * 	Class encapsulating details of quantities reported to the server by an agent.
 */
@Entity
public class SystemUsageData 
{
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	private Integer systemUsageDataID = null;
	
	@Version
	private Integer version = null;
	
	private Timestamp created = null;
	
	private Timestamp lastUpdated = null;
	
	@OneToOne
	@JoinColumn(name="DashboardID")
	private Dashboard dashboard = null;
	
	/**
	 * The start of the current counting period; reset() moves it to now.
	 */
	private Timestamp usageFrom = null;

	private Long inboundDenied = null;
	
	private Long inboundIsolated = null;
	
	private Long inboundOK = null;
	
	private Long outboundIsolated = null;
	
	private Long outboundOK = null;
	
	/**
	 * 	Constructor.  Sets created time to current time.
	 */
	public SystemUsageData() 
	{
		setCreated(WesTimestampHelper.getTimestamp());
		// reset() sets every counter to 0, so the add methods never unbox a null on a new object.
		reset();
	}
	
	/**
	 * 	Constructor.  Sets created time to current time.
	 */
	public SystemUsageData(Dashboard dashboard) 
	{
		setCreated(WesTimestampHelper.getTimestamp());
		setDashboard(dashboard);
		reset();
	}

	/**
	 * 	Adds number of denied inbound email connections to the current count
	 *  and sets the last updated time to the current time.
	 */
	public void addInboundDenied(Long connections) 
	{
		// A null argument, or a counter set to null through its setter, throws
		// NullPointerException. There is no range check: negative values lower the count, and a
		// sum past Long.MAX_VALUE wraps.
		setInboundDenied(getInboundDenied() + connections);
		setLastUpdated(WesTimestampHelper.getTimestamp());
	}

	/**
	 * 	Adds number of isolated inbound emails to the current count
	 *  and sets the last updated time to the current time.
	 */
	public void addInboundIsolated(Long emails) 
	{
		setInboundIsolated(getInboundIsolated() + emails);
		setLastUpdated(WesTimestampHelper.getTimestamp());
	}
	
	/**
	 * 	Adds number of inbound emails passed to the current count
	 *  and sets the last updated time to the current time.
	 */
	public void addInboundOK(Long emails) 
	{
		// For example, after reset, addInboundOK(5L) called twice leaves inboundOK at 10.
		setInboundOK(getInboundOK() + emails);
		setLastUpdated(WesTimestampHelper.getTimestamp());
	}
	
	/**
	 * 	Adds number of isolated outbound emails to the current count
	 *  and sets the last updated time to the current time.
	 */
	public void addOutboundIsolated(Long emails) 
	{
		setOutboundIsolated(getOutboundIsolated() + emails);
		setLastUpdated(WesTimestampHelper.getTimestamp());
	}
	
	/**
	 * 	Adds number of outbound emails passed to the current count
	 *  and sets the last updated time to the current time.
	 */
	public void addOutboundOK(Long emails) 
	{
		setOutboundOK(getOutboundOK() + emails);
		setLastUpdated(WesTimestampHelper.getTimestamp());
	}
	
	/**
	 * 	Sets all statistics to 0.  Last updated and usage-from times
	 * 	are set to the current time.
	 */
	public void reset() 
	{
		// lastUpdated and usageFrom come from separate calls and can differ slightly.
		setLastUpdated(WesTimestampHelper.getTimestamp());
		setUsageFrom(WesTimestampHelper.getTimestamp());
		// The counters are cleared only here, together with moving usageFrom forward.
		setInboundDenied(0L);
		setInboundIsolated(0L);
		setInboundOK(0L);
		setOutboundIsolated(0L);
		setOutboundOK(0L);
	}

	/*
	 * @return Integer
	 */
	public Integer getSystemUsageDataID() 
	{
		return systemUsageDataID;
	}

	/*
	 * @param systemUsageDataID
	 */
	public void setSystemUsageDataID(Integer systemUsageDataID) 
	{
		this.systemUsageDataID = systemUsageDataID;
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

	/*
	 * @return Timestamp
	 */
	public Timestamp getUsageFrom() 
	{
		return usageFrom;
	}

	/*
	 * @param usageFrom
	 */
	public void setUsageFrom(Timestamp usageFrom) 
	{
		this.usageFrom = usageFrom;
	}

	/*
	 * @return Long
	 */
	public Long getInboundDenied() 
	{
		return inboundDenied;
	}

	/*
	 * @param inboundDenied
	 */
	public void setInboundDenied(Long inboundDenied) 
	{
		this.inboundDenied = inboundDenied;
	}

	/*
	 * @return Long
	 */
	public Long getInboundIsolated() 
	{
		return inboundIsolated;
	}

	/*
	 * @param inboundIsolated
	 */
	public void setInboundIsolated(Long inboundIsolated) 
	{
		this.inboundIsolated = inboundIsolated;
	}

	/*
	 * @return Long
	 */
	public Long getInboundOK() 
	{
		return inboundOK;
	}

	/*
	 * @param inboundOK
	 */
	public void setInboundOK(Long inboundOK) 
	{
		this.inboundOK = inboundOK;
	}

	/*
	 * @return Long
	 */
	public Long getOutboundIsolated() 
	{
		return outboundIsolated;
	}

	/*
	 * @param outboundIsolated
	 */
	public void setOutboundIsolated(Long outboundIsolated) 
	{
		this.outboundIsolated = outboundIsolated;
	}

	/*
	 * @return Long
	 */
	public Long getOutboundOK() 
	{
		return outboundOK;
	}

	/*
	 * @param outboundOK
	 */
	public void setOutboundOK(Long outboundOK) 
	{
		this.outboundOK = outboundOK;
	}

}
