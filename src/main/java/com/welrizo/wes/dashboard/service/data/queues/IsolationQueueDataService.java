package com.welrizo.wes.dashboard.service.data.queues;

import com.welrizo.wes.dashboard.model.QueueData;

import java.util.List;

/**
 * The list is sorted by queue name, never null, and empty when no data exists.
 */
public interface IsolationQueueDataService {
	
	/**
	 * Get an ordered list of QueueData models for all isolation
	 * mode queues (based on configuration).  The list is 
	 * guaranteed to always be ordered the same way and will never
	 * be null.
	 * @return the isolation queue data, sorted by queue name
	 */
	public List<QueueData> getQueueDataList();

}
