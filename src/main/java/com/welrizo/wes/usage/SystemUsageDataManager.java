package com.welrizo.wes.usage;

import com.welrizo.wes.dashboard.model.SystemUsageData;
import com.welrizo.wes.data.trend.ConnectionState;

import java.util.Map;

/**
 * A manager for the System Usage Data maintained for the WES Console Dashboard 
 * 
 *
 */
public interface SystemUsageDataManager {
	/**
	 * Increase Inbound Denied Connection Count
	 */
	public void addInboundDenied(Long connections);
	/**
	 * Increase Inbound Isolated Email Count
	 */
	public void addInboundIsolated(Long emails);
	/**
	 * Increase Inbound OK Email Count
	 */
	public void addInboundOK(Long emails);
	/**
	 * Increase Outbound Isolated Email Count
	 */
	public void addOutboundIsolated(Long emails);
	/**
	 * Increase Outbound OK Email Count
	 */
	public void addOutboundOK(Long emails);
	/**
	 * Get SystemUsageData Object
	 */
	public SystemUsageData getSystemUsageData();
	/**
	 * Reset SystemUsageData Object
	 */
	public void resetSystemUsageData();
	/**
	 * Save Updated SystemUsageData Object
	 */
	public void saveSystemUsageData();
	/**
	 * Update the Server Connection Activity Data
	 */
	public void updateConnectionActivityData(String serverName, Long deniedCount, Long allowedCount);
	/**
	 *  Add Inbound Filtering Activity Data
	 */
	public void addInboundFilteringActivityData(String serverName, String queueName, Long emails);
	/**
	 *  Add Outbound Filtering Activity Data
	 */
	public void addOutboundFilteringActivityData(String serverName, String queueName, Long emails);
	/**
	 * Get Connection Activity Data
	 * 
	 */
	public Map<String,Map<ConnectionState,Long>> getConnectionActivityData();
	/**
	 *  Get Inbound Filtering Activity Data
	 */
	public Map<String,Map<String,Long>> getInboundFilteringActivityData();
	/**
	 *  Get Outbound Filtering Activity Data
	 */
	public Map<String,Map<String,Long>> getOutboundFilteringActivityData();
}
