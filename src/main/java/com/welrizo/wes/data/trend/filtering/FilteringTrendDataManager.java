package com.welrizo.wes.data.trend.filtering;

import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.data.trend.TrendInterval;
import com.welrizo.wes.data.trend.TrendIntervalType;
import com.welrizo.wes.event.rules.RulesFilteringEvent;

import java.util.List;

/**
 * The FilteringTrendDataManager interface.
 *
 */
public interface FilteringTrendDataManager {

    /**
     * Update the aggregated filtering trend data.
     * Collates the newly arrived filtering data with the existing aggregated data.
     * 
     * @param rulesFilteringEvent
     */
    public void updateFilteringData(RulesFilteringEvent rulesFilteringEvent);

	/**
	 * Retrieves the aggregated filtering data for the specified server/queue/disposition/
	 * and time interval.
	 * 
	 * This function can be used to retrieve unfiltered data in two ways;
	 * 1. using the queue list only (i.e. not-null)
	 * 2. using the unfiltered flag only (i.e. true)
	 * 
	 * If a queue list is specified with a null unfiltered flag then all unfiltered
	 * queues for the specified server are excluded from the results.
	 * 
	 * If a queue list is null and the unfiltered flag is specified then all unfiltered
	 * queues for the specified server are included in the results.
	 * 
	 * @param serverName
	 * @param unfiltered
	 * @param queueName
	 * @param disposition
	 * @param interval
	 * @return
	 */
	public List<FilteringTrendData> getTrendData(String serverName, Boolean unfiltered, List<String> queueName, 
			EmailDisposition disposition, TrendIntervalType interval);

	/**
	 * Retrieves the aggregated filtering data for the specified server/disposition and
	 * time interval.
	 * 
	 * @param serverName
	 * @param disposition
	 * @param interval
	 * @return
	 */
	public List<FilteringTrendData> getTrendData(String serverName, EmailDisposition disposition, 
			TrendIntervalType interval);

    /**
     * Aggregate the latest trend data into TrendAggregateDataPoint entities.
     */
    void aggregateTrendDataPoint();

    /**
     * Purge old trend data.
     */
    void purgeTrendDataPoint();

    /**
	 * Returns the trend interval for the specified type.
	 * 
	 * @param type
	 * @return
	 */
	public TrendInterval getTrendInterval(TrendIntervalType type);

	/**
	 * refreshes the aggregated trend data.
	 */
	void updateTrendData();

}
