package com.welrizo.wes.data.trend.filtering;

import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.data.trend.IntervalTrendData;
import com.welrizo.wes.data.trend.TrendAggregateDataPointDTO;
import com.welrizo.wes.data.trend.TrendInterval;

import org.apache.log4j.Logger;

/**
 * QueueFilteringTrendData represents the trend data for a particular server and queue
 * combination.
 *
 */
public class QueueFilteringTrendData {

	/** The logger instance. */
	private static Logger logger = Logger.getLogger(QueueFilteringTrendData.class);

	/** The queue for this data. */
	private Queue queue = null;

	/** The inbound data for this queue organised by time. */
	private IntervalTrendData inbound = new IntervalTrendData();
	
	/** The outbound data for this queue organised by time. */
	private IntervalTrendData outbound = new IntervalTrendData();

	public QueueFilteringTrendData() {
	}

	public QueueFilteringTrendData(Queue queue) {
		setQueue(queue);
	}

	/**
	 * Adds the data point to the inbound or outbound data by its disposition.
	 * 
	 * @param dto
	 */
	public void addTrendData(TrendAggregateDataPointDTO dto) {
		// Only INBOUND and OUTBOUND are stored. Any other value, including null, is logged and the
		// point is dropped.
		if ( dto.getDisposition() == EmailDisposition.INBOUND ) {
			inbound.addTrendData(dto);
		} else if ( dto.getDisposition() == EmailDisposition.OUTBOUND ) {
			outbound.addTrendData(dto);
		} else {
			logger.warn("Invalid disposition in data: "+dto);
		}
	}
	
	/**
	 * Purges the inbound and outbound data for the specified interval.
	 * 
	 * @param interval
	 */
	public void purgeTrendData(TrendInterval interval) {
		// Purge intervalList for each trend/disposition combination
		inbound.purgeTrendData(interval);
		// Both directions are purged for the same interval. An exception from the inbound purge
		// leaves the outbound data unpurged.
		outbound.purgeTrendData(interval);
	}

	public Queue getQueue() {
		return queue;
	}

	public void setQueue(Queue queue) {
		this.queue = queue;
	}

	public IntervalTrendData getInbound() {
		return inbound;
	}

	public void setInbound(IntervalTrendData inbound) {
		this.inbound = inbound;
	}

	public IntervalTrendData getOutbound() {
		return outbound;
	}

	public void setOutbound(IntervalTrendData outbound) {
		this.outbound = outbound;
	}
}
