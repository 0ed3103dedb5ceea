package com.welrizo.wes.data.trend.filtering;

import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.data.trend.TrendAggregateDataPointDTO;
import com.welrizo.wes.data.trend.TrendInterval;
import com.welrizo.wes.data.trend.TrendIntervalType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * ServerFilteringTrendData represents the trend data for a particular server.
 *
 */
public class ServerFilteringTrendData {

	/** The logger instance. */
	private static Logger logger = Logger.getLogger(ServerFilteringTrendData.class);

	/** Server for this trend data for. */
	private Server server = null;

	/** Map of queue trend data for this server. */
	private Map<String, QueueFilteringTrendData> queues = new HashMap<String, QueueFilteringTrendData>(0);

	public ServerFilteringTrendData() {
	}

	public ServerFilteringTrendData(Server server) {
		setServer(server);
	}

	/**
	 * Adds the data point to the trend data of its queue.
	 * 
	 * @param dto
	 */
	public void addTrendData(TrendAggregateDataPointDTO dto) {

		// Queues are keyed by queue name. Points for different Queue objects with the same name
		// share one entry, which keeps the first Queue seen.
		QueueFilteringTrendData queueFilteringTrendData = null;
		
		// get the queue queueFilteringTrendData reference if it exists
		if ( queues.containsKey(dto.getQueue().getQueueName()) )
		{
			queueFilteringTrendData = queues.get(dto.getQueue().getQueueName());
		}
		else
		{
			// add a queue queueFilteringTrendData for this server
			queueFilteringTrendData = new QueueFilteringTrendData(dto.getQueue());
		}

		// update the queue and server queueFilteringTrendData
		queueFilteringTrendData.addTrendData(dto);

		// save back to the aggregated trend data (this is needed to add the newly created inbound/outbound intervalList)
		queues.put(dto.getQueue().getQueueName(), queueFilteringTrendData);
	}
	
	/**
	 * Purges the trend data of every queue for the specified interval.
	 * 
	 * @param interval
	 */
	public void purgeTrendData(TrendInterval interval) {
		// Purge intervalList for each queue
		for (String queueName : queues.keySet()) {
			// A failure in one queue's purge stops the loop. The caller logs it, and the remaining
			// queues of this server keep their data.
			queues.get(queueName).purgeTrendData(interval);
		}
	}
	
	/**
	 * Returns a list of queue data for the specified interval and disposition.
	 * 
	 * @param interval
	 * @param disposition
	 * @return
	 */
	public List<FilteringTrendData> getQueueTrendData(TrendIntervalType interval, EmailDisposition disposition) {

		// Create empty list
		List<FilteringTrendData> data = new ArrayList<FilteringTrendData>(0);
		
		// loop thru' the queue data
		for (QueueFilteringTrendData queueData : queues.values()) {
			// One element is added per queue, in HashMap order, which is not stable between calls.
			// The cast assumes the interval map holds FilteringTrendData. A queue with no entry
			// for the interval contributes whatever the map's get returns, null for a plain Map,
			// so callers must accept null elements.
			if ( disposition == EmailDisposition.INBOUND ) {
				data.add( (FilteringTrendData) queueData.getInbound().getIntervals().get(interval) );
			} else if ( disposition == EmailDisposition.OUTBOUND ) {
				// For any other disposition a warning is logged once per queue and nothing is
				// added, so the list stays empty.
				data.add( (FilteringTrendData) queueData.getOutbound().getIntervals().get(interval) );
			} else {
				// Log the unknown disposition and then ignore :-)
				logger.warn("Unrecognised email disposition: "+disposition);
			}
		}		
		
		// Return the data :-)
		return data;
	}
	
	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public Map<String, QueueFilteringTrendData> getQueues() {
		return queues;
	}

	public void setQueues(Map<String, QueueFilteringTrendData> queues) {
		this.queues = queues;
	}
}
