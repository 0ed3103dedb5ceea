package com.welrizo.wes.data.trend.filtering;

import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.data.trend.EmailDisposition;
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
 * FilteringTrendData represents the trend data for a particular trend interval,
 * server, queue and disposition combination.
 *
 */
public class FilteringTrendData implements TrendData {

	/** The logger instance. */
	private static Logger logger = Logger.getLogger(FilteringTrendData.class);

	/** The interval for this data. */
	private TrendIntervalType interval = null;

	/** The server for this data. */
	private Server server = null;

	/** The queue for this data. */
	private Queue queue = null;

	/** The disposition for this data. */
	private EmailDisposition disposition = null;

	/** The data for this combination of trend interval, queue and disposition 
	 *  organised by time . */
	private Map<Timestamp, Long> data = Collections.synchronizedMap(new HashMap<Timestamp, Long>(0));

	public FilteringTrendData() {
	}

	public FilteringTrendData(TrendIntervalType interval, Server server, Queue queue, EmailDisposition disposition) {
		setInterval(interval);
		setServer(server);
		setQueue(queue);
		setDisposition(disposition);		
	}

	/**
	 * Adds the specified aggregate trend data point.
	 * 
	 * @param dto
	 */
	@Override
	public void addTrendData(TrendAggregateDataPointDTO dto) {
		// A second point with the same timestamp replaces the earlier value; values are not added
		// together. The map is synchronized, so each put is atomic against purge.
		data.put(dto.getTrendDate(), dto.getSummedValue());		
	}

	/**
	 * Removes any trend data older than the specified date.
	 * 
	 * @param purgeFrom - date/time in milliseconds from 1st Jan 1970
	 */
	@Override
	public void purge(Long purgeFrom) {
		// Remove data points prior to the specified date.
		synchronized(data) {
			// Iterating a synchronized map's key set must hold the map's own lock. Without it, a
			// concurrent addTrendData could throw ConcurrentModificationException. Removing
			// through the iterator also removes the entry from the map.
			Iterator<Timestamp> keyIter = data.keySet().iterator();
			while (keyIter.hasNext()) {
				Timestamp key = keyIter.next();
				// The comparison is strict, so a point stamped exactly at purgeFrom is kept.
				// purgeFrom is unboxed here, so it must be non-null whenever the map holds any
				// key.
				if ( key.getTime() < purgeFrom ) {
					try {
						keyIter.remove();
					} catch (Exception e) {
						logger.warn("Could not purge Trend Data for "+key+" : "+e.getMessage());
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

	public Queue getQueue() {
		return queue;
	}

	public void setQueue(Queue queue) {
		this.queue = queue;
	}

	public EmailDisposition getDisposition() {
		return disposition;
	}

	public void setDisposition(EmailDisposition disposition) {
		this.disposition = disposition;
	}

	public Map<Timestamp, Long> getData() {
		return data;
	}
	
	/**
	 * purge locks on whatever map is set here, so a map passed in needs to be synchronized to keep
	 * the same guarantee.
	 */
	public void setData(Map<Timestamp, Long> data) {
		this.data = data;
	}
	
}
