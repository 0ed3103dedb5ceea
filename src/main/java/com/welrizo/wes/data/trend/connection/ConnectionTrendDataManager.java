package com.welrizo.wes.data.trend.connection;

import com.welrizo.wes.data.trend.ConnectionState;
import com.welrizo.wes.data.trend.TrendInterval;
import com.welrizo.wes.data.trend.TrendIntervalType;
import com.welrizo.wes.event.receive.ReceiveConnectionCountEvent;

import java.sql.Timestamp;
import java.util.Map;

/**
 * Wes Trend Data Provider for ConnectionServer connections.  It can be configured with multiple TrendIntervals in order to
 * retain several different time periods of data.
 *
 */
public interface ConnectionTrendDataManager {
	
	/**
	 * Stores the accepted and denied connection counts of the event as trend data points.
	 * @param receiveConnectionCountEvent	the event carrying the connection counts
	 */
	void updateConnectionData(ReceiveConnectionCountEvent receiveConnectionCountEvent);

   /**
    * This method works out the Trend Data to return for the server specified and the interval type specified.
    * 
    * @param serverName		the name of the Servers entity to return trend data for, or empty for all servers
    * @param intervalType	the type of interval to retrieve - the number of data points used will depend on the retention setting for that interval
    * @return	a two level map where the first level is a Connection State and the second level maps timestamps to data values
    */
	Map<ConnectionState, Map<Timestamp, Long>> getTrendData(String serverName, TrendIntervalType intervalType);

	/**
	 * Purges and reloads the most recent trend data for each interval.
	 */
	void updateTrendData();	
	
    /**
     * Get the time at which accepted connections were last stored.
     * 
     * @return		Timestamp of the last stored accepted connections 
     */
    Timestamp getLastUpdatedOkConnections();
    
	/**
	 * @param type	the interval type
	 * @return	the configured trend interval of that type
	 */
	TrendInterval getTrendInterval(TrendIntervalType type);	
}
