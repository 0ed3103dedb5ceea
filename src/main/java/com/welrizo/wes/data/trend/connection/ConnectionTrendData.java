/*
 * Holds the summed trend values of one server and one connection state for one trend interval,
 * keyed by timestamp. Callers fill it through addTrendData, one point per time slot, and trim it
 * through purge, which drops every point older than a cutoff. Both methods work on the same map.
 * The map's own lock covers single puts, and purge holds that lock while it walks the keys.
 */
package com.welrizo.wes.data.trend.connection;

import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.data.trend.ConnectionState;
import com.welrizo.wes.data.trend.TrendAggregateDataPointDTO;
import com.welrizo.wes.data.trend.TrendData;
import com.welrizo.wes.data.trend.TrendIntervalType;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class to hold the Trend Data for ConnectionServer connections
 *
 */

public class ConnectionTrendData implements TrendData{

	Logger logger = Logger.getLogger(ConnectionTrendData.class);	

	private TrendIntervalType interval = null;
	private Server server = null;
	private ConnectionState connectionState = null;
	/**
	 * Starts empty; getData hands out this same map object, so callers read the live contents
	 * rather than a snapshot.
	 */
	private Map<Timestamp, Long> data = Collections.synchronizedMap(new HashMap<Timestamp, Long>(0));	
	
	
	public ConnectionTrendData(){}
	
	public ConnectionTrendData(TrendIntervalType interval, Server server, ConnectionState connectionState){
		this.interval = interval;
		this.server = server;
		this.connectionState = connectionState;
	}

	/**
	 * Add the trend data for a single time slot, keyed by the trend date of the DTO
	 * @param dto	the DTO containing the data for a Trend Data Point
	 */
	@Override
	public void addTrendData(TrendAggregateDataPointDTO dto) {
		// A second DTO with the same trend date replaces the earlier value rather than adding to
		// it, so reloading a slot overwrites it.
		data.put(dto.getTrendDate(), dto.getSummedValue());
	}
	
	@Override
	public void purge(Long purgeFrom){
        // Iterating a synchronized map's key view needs the map's lock held by hand; without it a
        // concurrent put could break the iteration.
        synchronized (data) {
        	Iterator<Timestamp> keyIter = data.keySet().iterator();
            while (keyIter.hasNext()) {
            	Timestamp key = keyIter.next();
                // purgeFrom is in epoch milliseconds and the comparison is strict: with purgeFrom
                // 1000, a key at 999 is removed and a key at 1000 is kept.
                if (key.getTime() < purgeFrom) {
                    try {
                        // Removing through the iterator rather than through data.remove avoids a
                        // ConcurrentModificationException during the loop.
                        keyIter.remove();
                    }
                    catch (Exception e) {
                        logger.warn("Could not purge Trend Data for " + key + " : " + e.getMessage());
                    }                        
                }
            }
        }
	}


	public TrendIntervalType getInterval() {
		return interval;
	}

	public void setInterval(TrendIntervalType interval) {
		this.interval = interval;
	}

	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public ConnectionState getConnectionState() {
		return connectionState;
	}

	public void setConnectionState(ConnectionState connectionState) {
		this.connectionState = connectionState;
	}


	public Map<Timestamp, Long> getData() {
		return data;
	}

	public void setData(Map<Timestamp, Long> data) {
		this.data = data;
	}	

}
