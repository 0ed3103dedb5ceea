/*
 * Builds the dashboard's list of isolation-mode queue data from the latest server queue snapshot.
 * getQueueDataList takes the snapshot from the QueueDataManager, sorts its queues by name without
 * regard to case, and keeps only those whose names appear in the isolate list from
 * WesConfigManager. Both managers must be set, by constructor or setters, before the call.
 */
package com.welrizo.wes.dashboard.service.data.queues;

import com.welrizo.wes.configuration.WesConfigManager;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.QueueData;
import com.welrizo.wes.dashboard.model.ServerQueueData;
import com.welrizo.wes.data.queue.QueueDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class IsolationQueueDataServiceImpl implements IsolationQueueDataService {
	
	private QueueDataManager queueDataManager;
	private WesConfigManager wesConfigManager;
	
	public IsolationQueueDataServiceImpl() {
		queueDataManager = null;
		wesConfigManager = null;
	}
		
	public IsolationQueueDataServiceImpl(QueueDataManager queueDataManager, WesConfigManager wesConfigManager){
		this.queueDataManager = queueDataManager;
		this.wesConfigManager = wesConfigManager;
	}

	public QueueDataManager getQueueDataManager() {
		return queueDataManager;
	}

	public void setQueueDataManager(QueueDataManager queueDataManager) {
		this.queueDataManager = queueDataManager;
	}

	public WesConfigManager getWesConfigManager() {
		return wesConfigManager;
	}

	public void setWesConfigManager(WesConfigManager wesConfigManager) {
		this.wesConfigManager = wesConfigManager;
	}

	/**
	 * Get an ordered list of QueueData models for all isolation
	 * mode queues (based on configuration).  The list is 
	 * guaranteed to always be ordered the same way and will never
	 * be null.
	 */
	@Override
	public List<QueueData> getQueueDataList() {
		// Returned unchanged when there is no snapshot or its queue map is null or empty, so
		// callers get an empty list rather than null.
		List<QueueData> data = new ArrayList<QueueData>(0);
		
		ServerQueueData serverQueueData =
			this.getQueueDataManager().getLatestServerQueueData();
		Map<Queue, QueueData> queueDataMap = null;
		if (serverQueueData != null) {
			queueDataMap = serverQueueData.getQueues();
		}
		if (queueDataMap != null &&
			!queueDataMap.isEmpty()) {
			List<Queue> queueList = new ArrayList<Queue>(queueDataMap.keySet());
			// Sorting the copied key set gives a repeatable order; for example, names "beta" and
			// "Alpha" come out as Alpha, then beta.
			Collections.sort(queueList, new Comparator<Queue>() {
				public int compare(Queue queue1, Queue queue2) {
					String queueName1 = queue1.getQueueName();
					String queueName2 = queue2.getQueueName();
					
					return queueName1.compareToIgnoreCase(queueName2);
				}
			});
			
			List<String> queueNames = this.wesConfigManager.getIsolateQueueNames();
			for(Queue queue: queueList) {
				// An exact, case-sensitive match against the configured names; the
				// case-insensitive sort decides only the order, not which queues are kept.
				if(queueNames.contains(queue.getQueueName())) {
					data.add(queueDataMap.get(queue));
				}
			}
		}
				
		return data;
	}
}
