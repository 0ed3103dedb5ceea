package com.welrizo.wes.data.trend.filtering;

import com.welrizo.wes.constants.WesDashboardConstants;
import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.TrendDataPoint;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.data.trend.TrendAggregateDataPointDTO;
import com.welrizo.wes.data.trend.TrendDataType;
import com.welrizo.wes.data.trend.TrendInterval;
import com.welrizo.wes.data.trend.TrendIntervalType;
import com.welrizo.wes.event.rules.RulesFilteringEvent;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Keeps an in-memory cache of aggregated filtering trends, keyed by server name and then queue
 * name. Raw points are saved, aggregated and purged through the repository. As an
 * InitializingBean, it fills the cache once at Spring startup.
 */
public class FilteringTrendDataManagerImpl implements FilteringTrendDataManager, InitializingBean
{
  private static Logger logger = Logger.getLogger(FilteringTrendDataManagerImpl.class);

  /** The map of servers, containing map of queues, containing map
   * of dispositions, trend interval types and trend intervals organised by time. */
  private Map<String, ServerFilteringTrendData> servers = new HashMap<String, ServerFilteringTrendData>(0);

    /** The base trend interval used for aggregation and purging. */
    private TrendInterval baseTrendInterval = null;

	/** The map of trend interval properties. */
	private Map<TrendIntervalType, TrendInterval> trendIntervals = new HashMap<TrendIntervalType, TrendInterval>(0);

    /** The dashboard entity manager. */
    private DashboardEntityManager dashboardEntityManager = null;

    /** The WesDashboardDataRepository for loading the dashboard entities. */
    WesDashboardDataRepository wesDashboardDataRepository = null;

    public FilteringTrendDataManagerImpl(TrendInterval baseTrendInterval,
                                         List<TrendInterval> trendIntervals,
                                         DashboardEntityManager dashboardEntityManager,
                                         WesDashboardDataRepository wesDashboardDataRepository)
    {
      // The interval map must be built here, before afterPropertiesSet and aggregatePeriod read
      // the ONE_HOUR, ONE_DAY and ONE_MONTH entries from it.
      setBaseTrendInterval(baseTrendInterval);
      setTrendIntervals(trendIntervals);
      this.dashboardEntityManager = dashboardEntityManager;
      this.wesDashboardDataRepository = wesDashboardDataRepository;
    }

    /**
     * Update the aggregated filtering trend data.
     * Collates the newly arrived filtering data with the existing aggregated data.
     * 
     * @param rulesFilteringEvent
     */
    public void updateFilteringData(RulesFilteringEvent rulesFilteringEvent)
    {
      // Save filtering data as trend data point.
      Dashboard   dashboard   = dashboardEntityManager.getDashboard();
      // Server and queue are resolved by name alone. The stored point holds whatever the entity
      // manager returns for that name.
      String      serverName  = rulesFilteringEvent.getServerName();
      Server      server      = dashboardEntityManager.getServer(serverName);
      String      queueName   = rulesFilteringEvent.getQueueName();
      Queue       queue       = dashboardEntityManager.getQueue(queueName);

      TrendDataPoint trendDataPoint = new TrendDataPoint();
      trendDataPoint.setDashboard(dashboard);
      trendDataPoint.setServer(server);
      trendDataPoint.setDataType(TrendDataType.FILTERING);
      trendDataPoint.setQueue(queue);
      trendDataPoint.setDisposition(rulesFilteringEvent.getDisposition());
      trendDataPoint.setConnectionState(null);
      // The point is filed under the time the event was received, not the time it is processed.
      trendDataPoint.setDataDate(WesTimestampHelper.getTimestamp(rulesFilteringEvent.getReceived()));
      trendDataPoint.setDataValue(rulesFilteringEvent.getNumber());

      // save data point to repository
      wesDashboardDataRepository.saveTrendDataPoint(trendDataPoint);
    }

	/**
	 * Retrieving by server/queue/disposition/interval is not supported yet;
	 * logs the request and returns null.
	 * 
	 * @param serverName
	 * @param unfiltered
	 * @param queueNames
	 * @param disposition
	 * @param interval
	 * @return
	 */
	@Override
	public List<FilteringTrendData> getTrendData(String serverName, Boolean unfiltered,
			List<String> queueNames, EmailDisposition disposition, TrendIntervalType interval) {
		
		// this is not possible yet!
		logger.info("Call to get trend data: "+
				" Server= "+serverName+
				" unfiltered= "+unfiltered+
				" queues= "+queueNames+
				" Disposition= "+disposition+
				" Intervale= "+interval);
		return null;
	}

	/**
	 * Retrieves the aggregated filtering data for the specified server/disposition and
	 * time interval.
	 * 
	 * @param serverName
	 * @param disposition
	 * @param interval
	 * @return
	 */
	@Override
	public List<FilteringTrendData> getTrendData(String serverName,
			EmailDisposition disposition, TrendIntervalType interval) {
		
		logger.info("Call to get trend data: "+
				" Server= "+serverName+
				" Disposition= "+disposition+
				" Intervale= "+interval);
		
		// Create an empty list
		List<FilteringTrendData> data = new ArrayList<FilteringTrendData>(0);
		
		// Either get the data for all servers or a specific server
		List<String> serverNames = new ArrayList<String>(0);
		// A null serverName throws NullPointerException here. An empty string selects every cached
		// server. An unknown name gives an empty list, not an error.
		if (!serverName.equals(""))
		{
			// we need to ensure that the server is valid!
			if (servers.containsKey(serverName)) {
				serverNames.add(serverName);
			}
		}
		else
		{
			// no server name specified, so use them all :-)
			serverNames.addAll(servers.keySet());
		}
		
		// loop through the specified servers
		for (String serverNameKey : serverNames)
		{
			// Get the list of FilteringTrendData for all queues on the specific server
			// the disposition and interval specified
			data.addAll(servers.get(serverNameKey).getQueueTrendData(interval, disposition));
		}
		
		// return the data :-)
		return data;
	}

    /**
     * Aggregate the latest trend data into TrendAggregateDataPoint entities.
     */
    @Override
    public void aggregateTrendDataPoint() {

        // Both the period just ended and the current one are aggregated. Points that arrive after
        // a period closes are still rolled up on the next run. With a five-minute base and now at
        // 10:07, the runs cover 10:00–10:05 and 10:05–10:10.
        try {
            // Get the current time in milliseconds (from 1st Jan 1970)
            Long now = Calendar.getInstance().getTimeInMillis();

            // For the previous aggregation period
            Long previous = now - getBaseTrendInterval().getLengthInMillis();
            // Aggregate trend data interested in trend data for the specified period.
            aggregatePeriod(previous);

            // For the current aggregation period
            // Aggregate trend data interested in trend data for the specified period.
            aggregatePeriod(now);

        } catch (Exception e) {
            // Log the error and allow the aggregation to recover.
            logger.warn( "An error occured during trend data aggregation: "+e.getMessage() );
            // Only the immediate cause's message is logged, not deeper causes or the stack trace.
            if ( e.getCause() != null ) {
                logger.warn("Caused by: "+e.getCause().getMessage());
            }
        }
    }

    /**
     * Purge old trend data.
     */
    @Override
    public void purgeTrendDataPoint() {

        // One try covers every purge below. An exception from any call skips all later purges
        // until the next run.
        try {

            // Get the current time in milliseconds (from 1st Jan 1970)
            Long now = Calendar.getInstance().getTimeInMillis();

            // Purge data points older than the start of the base interval two periods before now
            Long purgeFromMillis = now - (getBaseTrendInterval().getLengthInMillis() * 2);
            // With a five-minute base and now at 10:07, the cutoff is the start of the interval
            // holding 9:57, which is 9:55. That keeps the previous and current periods that
            // aggregateTrendDataPoint still reads.
            Timestamp purgeFromDate = new Timestamp(getBaseTrendInterval().getIntervalStart(purgeFromMillis));

            // Purge data points older than the specified date
            wesDashboardDataRepository.purgeTrendDataPoint(purgeFromDate);

            // Purge the Server Status data
            wesDashboardDataRepository.purgeServerFolderDataPoint(purgeFromDate);
            wesDashboardDataRepository.purgeInFolderDataPoint(purgeFromDate);
            wesDashboardDataRepository.purgeOutFolderDataPoint(purgeFromDate);
            wesDashboardDataRepository.purgeServerDatabaseStatus(purgeFromDate);

            // Purge data points older than 1 day from now
            purgeFromMillis = now - WesDashboardConstants.MILLISECONDS_PER_DAY;
            purgeFromDate = new Timestamp(purgeFromMillis);

            // purge various other data points older than 1 day
            wesDashboardDataRepository.purgeDownloadStatus(purgeFromDate);
            wesDashboardDataRepository.purgeServerDownloadStatus(purgeFromDate);

            // Also purge configuration entities
            wesDashboardDataRepository.purgeServerConfig(purgeFromDate);
            wesDashboardDataRepository.purgeReceiveConfig(purgeFromDate);
            wesDashboardDataRepository.purgeRulesConfig(purgeFromDate);

            wesDashboardDataRepository.purgeAlertParameter(purgeFromDate);
            wesDashboardDataRepository.purgeAlertUserAction(purgeFromDate);
            wesDashboardDataRepository.purgeAlert(purgeFromDate);

            // Next, purge queue data older than 1 day
            wesDashboardDataRepository.purgeQueueData(purgeFromDate);
            wesDashboardDataRepository.purgeServerQueueData(purgeFromDate);
            wesDashboardDataRepository.purgeServerConnectionData(purgeFromDate);

            // Finally purge Mail Flow data older than 1 day
            wesDashboardDataRepository.purgeDataPoint(purgeFromDate);
            wesDashboardDataRepository.purgeAverageDataSeries(purgeFromDate);

            // Purge data points older than 1 Month (30 days) from now
            Long OneMonth = new Long(1000L*60*60*24*30);
            // The 1000L literal forces long arithmetic. 30 days is 2,592,000,000 ms, which is
            // above the int maximum of 2,147,483,647 and would overflow.
            purgeFromMillis = now - OneMonth;
            purgeFromDate = new Timestamp(purgeFromMillis);

            // Purge Units of Subscription older than a month
            wesDashboardDataRepository.purgeSubscription(purgeFromDate);
            wesDashboardDataRepository.purgeServerSubscription(purgeFromDate);

            // Purge aggregated trend data points older than a month.
            wesDashboardDataRepository.purgeTrendAggregateDataPoint(purgeFromDate);

        } catch (Exception e) {
            // Log the error and allow the purge to carry on.
            logger.warn( "An error occured whilst purging trend data: "+e.getMessage() );
        }

    }

    /** This method is called by Spring after properties have been set,
     * but prior to spring marking the bean as available. Thus we can load
     * the existing trend data during the starup process.
     *
     * @throws Exception
     */
    public void afterPropertiesSet() throws Exception {
        // Errors are only logged, so the bean still starts, with an empty or partly loaded cache.
        // If a trend type is missing from the interval map, the NullPointerException skips the
        // loads after it.
        try {
            logger.debug("Start afterPropertiesSet()...");

            TrendInterval interval = null;
            Timestamp toDate = null;

            // Load all of the trend data for each interval.
            // use the current date as the base data.
            toDate = WesTimestampHelper.getTimestamp();

            // 1 Hr Trend:
            interval = getTrendIntervals().get(TrendIntervalType.ONE_HOUR);
            // At startup each trend is filled with getMaxPoints() intervals back from now.
            loadTrendData( interval, toDate, interval.getMaxPoints() );
            logger.debug("Finished loading ONE HOUR trend...");

            // 1 Day Trend:
            interval = getTrendIntervals().get(TrendIntervalType.ONE_DAY);
            loadTrendData( interval, toDate, interval.getMaxPoints() );
            logger.debug("Finished loading ONE DAY trend...");

            // 1 Month Trend:
            interval = getTrendIntervals().get(TrendIntervalType.ONE_MONTH);
            loadTrendData( interval, toDate, interval.getMaxPoints() );
            logger.debug("Finished loading ONE MONTH trend...");

            logger.debug("End afterPropertiesSet()");
        } catch (Exception e) {
            // Log the error and carry on.
            logger.warn( "Error loading the existing trend data: "+e.getMessage() );
        }
    }

	/**
	 * refreshes the aggregated trend data.
	 */
	@Override
	public void updateTrendData()
    {
		try
        {
            logger.debug("Start updateTrendData()...");

            TrendInterval interval = null;
            Timestamp toDate = null;
            // A refresh reloads only the latest two intervals of each trend, not the
            // getMaxPoints() span used at startup.
            int numPeriods = 2;

            // Load all of the trend data for each interval.
            // use the current date as the base data.
            toDate = WesTimestampHelper.getTimestamp();

            // 1 Hr Trend:
            interval = getTrendIntervals().get(TrendIntervalType.ONE_HOUR);
            loadTrendData( interval, toDate, numPeriods );
            logger.debug("Finished updating ONE HOUR trend...");

            // 1 Day Trend:
            interval = getTrendIntervals().get(TrendIntervalType.ONE_DAY);
            loadTrendData( interval, toDate, numPeriods );
            logger.debug("Finished updating ONE DAY trend...");

            // 1 Month Trend:
            interval = getTrendIntervals().get(TrendIntervalType.ONE_MONTH);
            loadTrendData( interval, toDate, numPeriods );
            logger.debug("Finished updating ONE MONTH trend...");

            logger.debug("End updateTrendData()");
        } catch (Exception e) {
            // Log the error and carry on.
            logger.warn( "Error updating the trend data: "+e.getMessage() );
        }
    }

	/**
	 * Returns the trend interval for the specified type.
	 * 
	 * @param type
	 * @return
	 */
	@Override
	public TrendInterval getTrendInterval(TrendIntervalType type) {
		// Returns null for a type that was not in the list given to the constructor.
		return trendIntervals.get(type);
	}
	
	/**
	 * Loads trend data from the specified date for the specified interval, removing
	 * previous data.
	 * 
	 * @param interval
	 * @param toDate
	 * @param numPoints
	 */
	private void loadTrendData(TrendInterval interval, Timestamp toDate, int numPoints)
    {
        // First, purge any existing data for the specified trend interval.
        for (String serverName : servers.keySet()) {
            // A failure for one server is logged with its stack trace, and the remaining servers
            // are still purged.
            try {
                servers.get(serverName).purgeTrendData(interval);
            } catch (Exception e) {
                logger.warn("Error purging trend data for server: " + serverName + " for interval " + interval.getType() + " : " + e.getMessage(), e);
            }
        }

        // Next, repopulate existing data for the specified trend interval.
        try {

            // work out how far back to go in time
			Timestamp fromDate =
						WesTimestampHelper.getTimestamp(toDate.getTime()
								- (interval.getLengthInMillis() * numPoints));

            // Add the trend data for the specified interval.
            addTrendData(interval, fromDate, toDate);

        } catch (Exception e) {
            // Log the error and allow the load to carry on.
            logger.warn("Error loading the " + interval.getType() + " trend data: "+ e.getMessage() );
        }
	}

    /** Adds the trend data for the specified interval between the specified dates.
     *
     *  Private helper method
     *
     * @param interval the specified interval
     * @param fromDate the specified from date
     * @param toDate the specified to date
     */
    private void addTrendData(TrendInterval interval, Timestamp fromDate, Timestamp toDate)
    {
		// Starts empty, so an unrecognised interval type loads nothing instead of failing on
		// size().
		List<Object[]> summarisedList = new ArrayList<Object[]>(0);

        // get the trend data from the database, using the desired interval
		if ( interval.getType() == TrendIntervalType.ONE_HOUR )  {
		    summarisedList =
		        wesDashboardDataRepository.getFilteringAggregateTrendDataPointForTrend1(dashboardEntityManager.getDashboard(), fromDate, toDate);
		} else if ( interval.getType() == TrendIntervalType.ONE_DAY )  {
		    summarisedList =
                wesDashboardDataRepository.getFilteringAggregateTrendDataPointForTrend2(dashboardEntityManager.getDashboard(), fromDate, toDate);
		} else if ( interval.getType() == TrendIntervalType.ONE_MONTH )  {
		    summarisedList =
                wesDashboardDataRepository.getFilteringAggregateTrendDataPointForTrend3(dashboardEntityManager.getDashboard(), fromDate, toDate);
		} else {
			logger.warn("Unrecognised Trend Interval: "+interval.getType());
		}
		logger.debug("Fetched "+summarisedList.size()+" rows of data.");

		// Month summary data may carry a time of day; it is reset to midnight below.
		boolean IsMonth = false;
		if ( interval.getType() == TrendIntervalType.ONE_MONTH )  {
			IsMonth = true;
		}
		
        // Load the trend data.
        if ( summarisedList.size() > 0 ) {
            for ( Object[] dtoData : summarisedList ) {

				// Workaround: reset the time of day of month summary data to midnight.
				if ( IsMonth ) {
					// Column 5 of the row is treated as a Timestamp. This reset must happen before
					// the DTO is built from the row. The deprecated setters act in the JVM's local
					// time zone and change the row in place.
					String strTimestamp = dtoData[5].toString();
				 	if ( strTimestamp.indexOf("00:00:00.0") == -1 ) {
				 		((Timestamp) dtoData[5]).setHours(0);
				 		((Timestamp) dtoData[5]).setMinutes(0);
				 		((Timestamp) dtoData[5]).setSeconds(0);
				 	}
				}

				// Convert the returned data to a DTO.
                TrendAggregateDataPointDTO dto = new TrendAggregateDataPointDTO(dashboardEntityManager, interval.getType(), TrendDataType.FILTERING, dtoData );
	            logger.debug(dto);

	            // The server entry is put back after every point, so a newly created server is
	            // kept. For an existing one the put is harmless.
	            ServerFilteringTrendData serverFilteringTrendData = null;
	            if( servers.containsKey(dto.getServer().getServerName()) ) {
	            	serverFilteringTrendData = servers.get(dto.getServer().getServerName());
	            } else {
	            	// create the trend data for this server
	            	serverFilteringTrendData = new ServerFilteringTrendData(dto.getServer());
	            }

	            // update the server trend data
	            serverFilteringTrendData.addTrendData(dto);

				// save back to the aggregated trend data (this is needed to add newly created server data)
				servers.put(dto.getServer().getServerName(), serverFilteringTrendData);
            }
        }
    }

	/** Aggregated all of the trend data for the specified period.
	 * 
	 * Private helper method
	 * 
	 * @param intervalTime the specified time in the period
	 */
	private void aggregatePeriod(Long intervalTime) {

        // Uses a timestamp date for aggregating data.
        Timestamp intervalStartDate = null;
        Timestamp intervalEndDate = null;

        Timestamp trend1Date = null;
        Timestamp trend2Date = null;
        Timestamp trend3Date = null;

        // The base window is [start, start + length). Each trend date is the start of the hour,
        // day and month bucket holding the same instant, so one base period is rolled into all
        // three. All three types must be in trendIntervals, or a NullPointerException follows.
        Long intervalStartTime = getBaseTrendInterval().getIntervalStart(intervalTime);
        intervalStartDate = new Timestamp(intervalStartTime);
        intervalEndDate = new Timestamp(intervalStartTime+getBaseTrendInterval().getLengthInMillis());
        trend1Date = new Timestamp( trendIntervals.get(TrendIntervalType.ONE_HOUR).getIntervalStart(intervalTime) );
        trend2Date = new Timestamp( trendIntervals.get(TrendIntervalType.ONE_DAY).getIntervalStart(intervalTime) );
        trend3Date = new Timestamp( trendIntervals.get(TrendIntervalType.ONE_MONTH).getIntervalStart(intervalTime) );

        //aggregate the trend data point
        wesDashboardDataRepository.aggregateTrendDataPoint(intervalStartDate, intervalEndDate, trend1Date, trend2Date, trend3Date);

	}
	
	/**
	 * Set the trendIntervals property.
	 * 
	 * @param trendIntervals
	 */
	private void setTrendIntervals(List<TrendInterval> trendIntervals) {
		
		// clear the existing list.
		getTrendIntervals().clear();
		
		// build-up the trend interval properties map
		for (TrendInterval trendInterval : trendIntervals) {
			
			// If two intervals share a type, the later one in the list replaces the earlier.
			TrendIntervalType type = trendInterval.getType();
			
			// this list should be unique
			getTrendIntervals().put(type, trendInterval);
		}
	}

	/**
	 * @return the trendIntervals 
	 */
	private Map<TrendIntervalType, TrendInterval> getTrendIntervals() {
		return trendIntervals;
	}

    public TrendInterval getBaseTrendInterval() {
        return baseTrendInterval;
    }

    public void setBaseTrendInterval(TrendInterval baseTrendInterval) {
        this.baseTrendInterval = baseTrendInterval;
    }
}
