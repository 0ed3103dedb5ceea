package com.welrizo.wes.data.trend.connection;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.TrendDataPoint;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.data.trend.ConnectionState;
import com.welrizo.wes.data.trend.IntervalTrendData;
import com.welrizo.wes.data.trend.TrendAggregateDataPointDTO;
import com.welrizo.wes.data.trend.TrendDataType;
import com.welrizo.wes.data.trend.TrendInterval;
import com.welrizo.wes.data.trend.TrendIntervalType;
import com.welrizo.wes.event.receive.ReceiveConnectionCountEvent;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Wes Trend Data Provider for ConnectionServer connections.  It can be configured with multiple TrendIntervals in order to
 * retain several different time periods of data.  The trend data is held per server, per connection state and per
 * trend interval type.
 *
 */
public class ConnectionTrendDataManagerImpl implements ConnectionTrendDataManager, InitializingBean{
	
	
	private static Logger logger = Logger.getLogger(ConnectionTrendDataManagerImpl.class);	
		
	private DashboardEntityManager dashboardEntityManager = null;
	WesDashboardDataRepository wesDashboardDataRepository = null;
	
	private TrendInterval baseTrendInterval = null;
	
	private Map<TrendIntervalType, TrendInterval> trendIntervals = new HashMap<TrendIntervalType, TrendInterval>(0);	
	private Map<String, ServerConnectionTrendData> servers = new HashMap<String, ServerConnectionTrendData>(0);
    /**
     * Starts at construction time, so it is never null before the first accepted connection is
     * stored.
     */
    private Timestamp lastUpdatedOkConnections = null;
    
    
	public ConnectionTrendDataManagerImpl (
			TrendInterval baseTrendInterval,
			List<TrendInterval> trendIntervals,
			DashboardEntityManager dashboardEntityManager,
			WesDashboardDataRepository wesDashboardDataRepository){
    			
		setBaseTrendInterval(baseTrendInterval);
		setTrendIntervals(trendIntervals);
		this.dashboardEntityManager = dashboardEntityManager;
		this.wesDashboardDataRepository = wesDashboardDataRepository;
        lastUpdatedOkConnections = WesTimestampHelper.getTimestamp();
	}    
    
	/**
	 * This method works out the Trend Data to return for the server specified and the interval type specified.
	 * 
	 * @param serverName		the name of the Servers entity to return trend data for, or empty for all servers
	 * @param intervalType	the type of interval to retrieve - the number of data points used will depend on the retention setting for that interval
	 * @return	a two level map where the first level is a Connection State and the second level maps timestamps to data values
	 */
	@Override	
	public Map<ConnectionState, Map<Timestamp, Long>> getTrendData(String serverName, TrendIntervalType intervalType){
		
		logger.info("Call to get connection trend data:  Server= " + serverName + " Intervale= " + intervalType);
		
		// intervalType must be one of the configured types, since constructDataMap calls straight
		// into the interval it is given.
		TrendInterval interval = trendIntervals.get(intervalType);
		// Every state starts with a zero for each point of the current series, so slots with no
		// stored data are still returned.
		Map<ConnectionState, Map<Timestamp, Long>> data = constructDataMap(interval);			
		
		List<String> serverNames = new ArrayList<String>(0);			

		
		// serverName must not be null; an empty string selects all servers, and an unknown name
		// leaves the result all zeros.
		if (!serverName.equals("")){
			if (servers.containsKey(serverName)){
				serverNames.add(serverName);
			}			
		 }
	    else {
	    	serverNames.addAll(servers.keySet());
		}		
		
		for (String serverNameKey: serverNames){
			
			Map<ConnectionState, IntervalTrendData> serverData = servers.get(serverNameKey).getData();
			
			for (ConnectionState state: ConnectionState.values()){
				IntervalTrendData stateData = serverData.get(state);
				
				// A server with no data for a state, or none for this interval type, adds nothing.
				if (stateData != null){
					// The cast holds only while every interval stored under a connection state is
					// a ConnectionTrendData.
					ConnectionTrendData newData = (ConnectionTrendData) stateData.getIntervals().get(intervalType);
					if (newData != null){
						for (Timestamp ts: newData.getData().keySet()){
							// Only timestamps already in the zero-filled series are summed, each
							// server adding to the running total for that slot; stored points
							// outside the current series are left out.
							if (data.get(state).containsKey(ts)){
								Long currentData = data.get(state).get(ts);							
								Long newValue = currentData + newData.getData().get(ts);
								data.get(state).put(ts, newValue);
							}
						}
					}
				}
			}
		}		
		
		return data;		
	}
	
	/**
	 * Stores the accepted and denied connection counts of the event as trend data points in the repository.
	 *  
	 * @param receiveConnectionCountEvent	the event carrying the connection counts
	 */
	@Override
	public void updateConnectionData(ReceiveConnectionCountEvent receiveConnectionCountEvent){	
		
		Dashboard dashboard = dashboardEntityManager.getDashboard();

		String serverName = receiveConnectionCountEvent.getServerName();		
		Server server = dashboardEntityManager.getServer(serverName); 		
		
		Queue queue = null;
		TrendDataPoint trendDataPoint = null;		
		
		// save OK connections information
	    if (receiveConnectionCountEvent.getAccepted() > 0)
	    {
	        trendDataPoint = new TrendDataPoint();
	        trendDataPoint.setDashboard(dashboard);
	        trendDataPoint.setServer(server);
	        trendDataPoint.setDataType(TrendDataType.CONNECTION);
	        trendDataPoint.setQueue(queue);
	        trendDataPoint.setDisposition(null);
	        trendDataPoint.setConnectionState(ConnectionState.ALLOWED);
	        trendDataPoint.setDataDate(WesTimestampHelper.getTimestamp(receiveConnectionCountEvent.getReceived())); 
	        trendDataPoint.setDataValue(receiveConnectionCountEvent.getAccepted().intValue());
	        
	    	wesDashboardDataRepository.saveTrendDataPoint(trendDataPoint);
	        
	        // Records when the save happened, not the event's received time; an event with only
	        // denied connections does not move it.
	        setLastUpdatedOkConnections(WesTimestampHelper.getTimestamp());	        
	    }

        // save DENIED connections information
	    if (receiveConnectionCountEvent.getDenied() > 0)
	    {
	        trendDataPoint = new TrendDataPoint();
	        trendDataPoint.setDashboard(dashboard);
	        trendDataPoint.setServer(server);
	        trendDataPoint.setDataType(TrendDataType.CONNECTION);
	        trendDataPoint.setQueue(queue);
	        trendDataPoint.setDisposition(null);
	        trendDataPoint.setConnectionState(ConnectionState.DENIED);
	        trendDataPoint.setDataDate(WesTimestampHelper.getTimestamp(receiveConnectionCountEvent.getReceived())); 
	        trendDataPoint.setDataValue(receiveConnectionCountEvent.getDenied().intValue());
	    	wesDashboardDataRepository.saveTrendDataPoint(trendDataPoint);
	    }	    	
	}
	
	
    /**
     * Get the time at which accepted connections were last stored.
     * 
     * @return		Timestamp of the last stored accepted connections 
     */
    @Override
    public Timestamp getLastUpdatedOkConnections()
    {
        return lastUpdatedOkConnections;
    }	    
    
	/**
	 * The method to be called by Spring when this bean is initialised.  Starts the initial load of trend data from the
	 * database based on the configuration.
	 */
	public void afterPropertiesSet() throws Exception {
		try{
			
			logger.debug("Start afterPropertiesSet()...");
			
			TrendInterval interval = null;
			Timestamp toDate = null;
			
			// One end time is shared by all three loads so their windows end at the same moment.
			toDate = WesTimestampHelper.getTimestamp();	
			
			// A missing interval type throws here; the catch only logs it, so later intervals are
			// not loaded but the bean still starts.
			interval = getTrendIntervals().get(TrendIntervalType.ONE_HOUR);
			loadTrendData(interval, toDate, interval.getMaxPoints());	
			logger.debug("Finished loading ONE HOUR trend...");
			
			interval = getTrendIntervals().get(TrendIntervalType.ONE_DAY);	
			loadTrendData(interval, toDate, interval.getMaxPoints());	
			logger.debug("Finished loading ONE DAY trend...");
			
			interval = getTrendIntervals().get(TrendIntervalType.ONE_MONTH);	
			loadTrendData(interval, toDate, interval.getMaxPoints());
			logger.debug("Finished loading ONE MONTH trend...");
			
			logger.debug("End afterPropertiesSet()");
			
		} catch (Exception e){
			logger.warn("Error loading the existing trend data: " + e.getMessage());
		}
	}

	
	/**
	 * Starts the regular update of trend data from the database, reloading the last two periods of each interval.
	 */
	@Override
	public void updateTrendData()
	{
		try{
			
			logger.debug("Start updateTrendData()...");
			
			TrendInterval interval = null;
			Timestamp toDate = null;
			// Only the last two interval lengths are reloaded on each update, not the full
			// retention.
			int numPeriods = 2;
			
			toDate = WesTimestampHelper.getTimestamp();	
			
			interval = getTrendIntervals().get(TrendIntervalType.ONE_HOUR);
			loadTrendData(interval, toDate, numPeriods);	
			logger.debug("Finished updating ONE HOUR trend...");
			
			interval = getTrendIntervals().get(TrendIntervalType.ONE_DAY);	
			loadTrendData(interval, toDate, numPeriods);	
			logger.debug("Finished updating ONE DAY trend...");
			
			interval = getTrendIntervals().get(TrendIntervalType.ONE_MONTH);	
			loadTrendData(interval, toDate, numPeriods);	
			logger.debug("Finished updating ONE MONTH trend...");
			
			logger.debug("End updateTrendData()");
			
		} catch (Exception e){
			logger.warn("Error updating the trend data: " + e.getMessage());
		}				
	}

	/**
	 * Returns the trend Interval of type specified in the parameter
	 * @param type	the trend interval type
	 */
	@Override
	public TrendInterval getTrendInterval(TrendIntervalType type) 
	{
		return trendIntervals.get(type);
	}
	
	/**
	 * purge and load trend data for a specified interval.  Fetches the data for the given number of interval
	 * lengths before the end date.
	 * 
	 * @param interval		the TrendInterval that the trend data will apply to
	 * @param toDate		the end date to fetch from the database 
	 * @param numPoints		the number of interval lengths to fetch
	 */
	private void loadTrendData(TrendInterval interval, Timestamp toDate, int numPoints)
	{
		
		try{ 
			// Purge runs before the reload so the fetched points take the place of the purged
			// ones; a failed purge is logged and the load still goes ahead.
			purgeTrendData(interval);		
		} catch (Exception e){
			logger.warn("Error purging data for the " + interval.getType() + " interval: " + e.getMessage(), e);
		}
		
		try{
			// Window start is toDate minus length times numPoints; a length of 60,000 ms and 3
			// points start it 180,000 ms before toDate.
			Timestamp fromDate = WesTimestampHelper.getTimestamp(Long.valueOf(toDate.getTime() - (interval.getLengthInMillis() * numPoints)));
			addTrendData(interval, fromDate, toDate);
			
		} catch (Exception e){
			logger.warn("Error loading the " + interval.getType() + " trend data: " + e.getMessage());
		}
	}
	
	/**
	 * Cleans out the data for the trend interval supplied
	 * @param interval	the trend interval to purge trend data for
	 */
	private void purgeTrendData(TrendInterval interval)
	{		
		// Only servers already known are purged, and their entries stay in the map even when left
		// empty.
		for (String serverName: servers.keySet()){
			servers.get(serverName).purgeTrendData(interval);
		}
	}
	
	/**
	 * Create trend data for the specified TrendInterval, adding it to the ServerConnectionTrendData of each server
	 * in the result.  Calls the appropriate WesDashboardDataRepository method to execute a particular summary query.
	 * 
	 * 
	 * @param interval		the interval to create trend data for
	 * @param fromDate		the earliest date to retrieve
	 * @param toDate		the latest date to retrieve
	 */
	private void addTrendData(TrendInterval interval, Timestamp fromDate, Timestamp toDate)
	{
		List<Object[]> summarisedList = new ArrayList<Object[]>(0);	
		
		
		// Each interval type has its own summary query; any other type leaves the list empty and
		// adds nothing.
		if (interval.getType() == TrendIntervalType.ONE_HOUR){
			
			summarisedList = wesDashboardDataRepository.getConnectionAggregateTrendDataPointForTrend1(dashboardEntityManager.getDashboard(), fromDate, toDate);			
		
		} else if (interval.getType() == TrendIntervalType.ONE_DAY){		
		
			summarisedList = wesDashboardDataRepository.getConnectionAggregateTrendDataPointForTrend2(dashboardEntityManager.getDashboard(), fromDate, toDate);					
		
		} else if (interval.getType() == TrendIntervalType.ONE_MONTH){
		
			summarisedList = wesDashboardDataRepository.getConnectionAggregateTrendDataPointForTrend3(dashboardEntityManager.getDashboard(), fromDate, toDate);
		
		} else {
			
			logger.warn("Unrecognised Trend Interval: " + interval.getType());
		
		}	
		
		logger.debug("Fetched "  + summarisedList.size() + " rows of data.");
		
		//adjust month trend to just leave date
		boolean IsMonth = false;
		if (interval.getType() == TrendIntervalType.ONE_MONTH){
			IsMonth = true;
		}		
		
		if (summarisedList.size() > 0) {			
				
			for (Object[] dtoData : summarisedList){
				
				
				// For the month interval the timestamp in column 5 of each row is set to midnight
				// in place, using the JVM's default time zone. A value whose text already shows
				// 00:00:00.0 is left as it is.
				if (IsMonth) {
					String strTimestamp =  dtoData[5].toString();
					if (strTimestamp.indexOf("00:00:00.0") == -1){
						((Timestamp)dtoData[5]).setHours(0);
						((Timestamp)dtoData[5]).setMinutes(0);
						((Timestamp)dtoData[5]).setSeconds(0);						
					}
				}				
				
				TrendAggregateDataPointDTO dto = new TrendAggregateDataPointDTO(dashboardEntityManager, interval.getType(), TrendDataType.CONNECTION, dtoData);
				logger.debug(dto);

				ServerConnectionTrendData serverConnectionTrendData = null;

				// A server gets an entry on its first row and is never removed here, so servers
				// with no rows in later loads keep their entries.
				if (servers.containsKey(dto.getServer().getServerName())){
					serverConnectionTrendData = servers.get(dto.getServer().getServerName());
				} else {
					serverConnectionTrendData = new ServerConnectionTrendData(dto.getServer());
				}				
			

				serverConnectionTrendData.addTrendData(dto);
				servers.put(dto.getServer().getServerName(), serverConnectionTrendData);
			}	
		}	
	}
	
	/**
	 * Creates an empty Map for the number of trend data points configured for a particular interval and using the
	 * current time as a base.
	 * 
	 * @param interval	the interval to create the Map for
	 * @return				the Map for storing trend data.  Has a entry for each configured trend data point, but
	 * 						all data is set to zero.
	 */
	private Map<ConnectionState, Map<Timestamp, Long>> constructDataMap(TrendInterval interval)
	{
		Map<ConnectionState, Map<Timestamp, Long>> dataMap = new HashMap<ConnectionState, Map<Timestamp, Long>>(0);
		
		for (ConnectionState state: ConnectionState.values()){
			// Each state gets its own map, so sums for one state never reach another.
			Map<Timestamp, Long> data = new HashMap<Timestamp, Long>(0);
			
			// One zero slot per point of a series of maxPoints values anchored on the current
			// time.
			for (Long millis : interval.getIntervalSeries(WesTimestampHelper.getTimestamp().getTime(), interval.getMaxPoints())) 
				{ 
					data.put(WesTimestampHelper.getTimestamp(millis), 0L);
				} 
			dataMap.put(state, data);
		}

		return dataMap;
	}
	
	/**
	 * Sets up the trend intervals used by this Trend Data Provider, keyed by their type.
	 * 
	 * @param trendIntervals	the list of trend intervals to use
	 */
	private void setTrendIntervals(List<TrendInterval> trendIntervals)
	{
		// Clearing first makes each call replace the whole configuration; a later interval of the
		// same type overwrites an earlier one.
		getTrendIntervals().clear();
		for (TrendInterval trendInterval: trendIntervals)
		{
			TrendIntervalType type = trendInterval.getType();
			getTrendIntervals().put(type, trendInterval);
		}
	}
	    
	/**
	 * @return the trendIntervals
	 */
	private Map<TrendIntervalType, TrendInterval> getTrendIntervals()
	{
		return trendIntervals;
	}
	
	/**
	 * @return the baseTrendInterval
	 */
	public TrendInterval getBaseTrendInterval()
	{
		return baseTrendInterval;
	}
	
	/**
	 * @param baseTrendInterval the baseTrendInterval to set
	 */
	public void setBaseTrendInterval(TrendInterval baseTrendInterval)
	{
		this.baseTrendInterval = baseTrendInterval;
	}

	public void setLastUpdatedOkConnections(Timestamp lastUpdatedOkConnections) {
		this.lastUpdatedOkConnections = lastUpdatedOkConnections;
	}	
	
}
