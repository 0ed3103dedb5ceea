package com.welrizo.wes.data.trend.filtering;

import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.data.trend.TrendInterval;
import com.welrizo.wes.data.trend.TrendIntervalType;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * The ThreatGroupDataManager interface.
 *
 */
public interface ThreatGroupDataManager {

	/**
	 * Retrieves the aggregated threat data for the specified server and time interval.
	 * 
	 * @param serverName
	 * @param interval
	 * @param disposition
	 * @return
	 */
	public Map<ThreatGroup, Map<Timestamp, Long>> getThreatGroupTrendData(
					String serverName, TrendIntervalType interval,
					EmailDisposition disposition);

	/**
	 * Returns the list of Inbound Threat Groups we care about
	 * 
	 * @return
	 */
	public List<ThreatGroup> getInboundThreatGroups();

	/**
	 * Returns the list of Outbound Threat Groups we care about
	 * 
	 * @return
	 */
	public List<ThreatGroup> getOutboundThreatGroups();

	/**
	 * Returns the trend interval for the specified type.
	 * 
	 * @param type
	 * @return
	 */
	public TrendInterval getTrendInterval(TrendIntervalType type);
	
}
