package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Version;

import org.apache.log4j.Logger;

/**
 * 	Class encapsulating details on a server's queue sizes.
 * 
 *
 */
@Entity
public class ServerQueueData 
{
	private static Logger logger = Logger.getLogger(ServerQueueData.class);

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	private Integer serverQueueDataID = null;
	
	@Version
	private Integer version = null;
	
	private Timestamp created = null;
	
	@OneToOne
	@JoinColumn(name="DashboardID")
	private Dashboard dashboard = null;

	@OneToOne
	@JoinColumn(name="ServerID")
	private Server server = null;
	
	private Timestamp lastUpdated = null;
	
	/**
	 * Only single map calls are synchronized. A caller that combines get and put, as
	 * updateQueueSize does, must hold the map's lock itself to make the pair atomic. Keyed by
	 * QueueData.queue.
	 */
	@OneToMany(cascade=CascadeType.ALL, mappedBy="serverQueueData", fetch=FetchType.EAGER)
	@MapKey(name="queue")
	private Map<Queue,QueueData> queues = Collections.synchronizedMap(new HashMap<Queue,QueueData>(0));
	/**
	 * 	Constructor.  Sets created time to current time.
	 */
	public ServerQueueData() 
	{
		setCreated(WesTimestampHelper.getTimestamp());
		// Both timestamps come from separate calls and can differ by a few milliseconds.
		this.setLastUpdated(WesTimestampHelper.getTimestamp());
	}

	/*
	 * @param data 
	 */
	public void addQueue(QueueData data) 
	{
		// Replaces any entry for the same queue; the back-reference to this object is not set
		// here.
		getQueues().put(data.getQueue(), data);
	}


	/*
	 * @param q the queue
	 * @param newQueueSize New queue size recorded
	 * @param configuredSize Set-point at which queues are deemed to be building
	 */
	public Boolean isExcessiveGrowth(Queue q, Long newQueueSize, Integer configuredSize) 
	{
		// Throws NullPointerException when no data is held yet for q; updateQueueSize creates the
		// entry.
		QueueData data = getQueues().get(q);
		return data.isExcessiveGrowth(newQueueSize, configuredSize);
	}
	/**
	 * 	Removes the object representing the specified queue, if such an 
	 * 	object exists.
	 */
	public void removeQueue(Queue queue) 
	{
		this.getQueues().remove(queue);
	}

	/**
	 * 	Removes the object representing the queue of the given data, if such an 
	 * 	object exists.
	 */
	public void removeQueue(QueueData data) 
	{
		removeQueue(data.getQueue());
	}

	/**
	 * 	Updates the size of the specified queue.
	 * 	@param q queue to be updated
	 * 	@param newTime time of queue size recording
	 * 	@param newQueueSize recorded queue size
	 */
	public void updateQueueSize(Queue q, Long newTime, Long newQueueSize) 
	{
		logger.debug("Called updateQueueSize with " + q + " " + newTime + " " + newQueueSize);
		QueueData data = getQueues().get(q);
		if (data == null) 
		{
			// q must not be null; its name is read here.
			logger.debug("New QueueData for " + q.getQueueName());
			//create a new queue data
			data = new QueueData();
			data.setQueue(q);
			// The back-reference is required because QueueData owns the mapping.
			data.setServerQueueData(this);
		}
		data.updateQueueSize(newTime, newQueueSize);

		this.setLastUpdated(WesTimestampHelper.getTimestamp());

		// Re-puts the same object for an existing queue; a new QueueData is added only here.
		addQueue(data);
    
		logger.debug("End of updateQueueSize() ");
	}


	/*
	 * @return Server
	 */
	public Server getServer() 
	{
		return server;
	}

	/*
	 * @param server
	 */
	public void setServer(Server server) 
	{
		this.server = server;
	}

	/*
	 * @return Timestamp
	 */
	public Timestamp getLastUpdated() 
	{
		return lastUpdated;
	}

	/*
	 * @param lastUpdated
	 */
	public void setLastUpdated(Timestamp lastUpdated) 
	{
		this.lastUpdated = lastUpdated;
	}

	/*
	 * @return Map
	 */
	public Map<Queue,QueueData> getQueues() 
	{
		return queues;
	}
	
	/*
	 * @param data
	 */
	public void setQueues(Map<Queue,QueueData> data) 
	{
		// Stored as given, so the map stays synchronized only if the caller passes a synchronized
		// map.
		this.queues = data;
	}
	
	/*
	 * @return Integer
	 */
	public Integer getServerQueueDataID() 
	{
		return serverQueueDataID;
	}

	/*
	 * @param serverQueueDataID
	 */
	public void setServerQueueDataID(Integer serverQueueDataID) 
	{
		this.serverQueueDataID = serverQueueDataID;
	}

	/*
	 * @return Integer
	 */
	public Integer getVersion() 
	{
		return version;
	}

	/*
	 * @param version
	 */
	public void setVersion(Integer version) 
	{
		this.version = version;
	}

	/*
	 * @return Timestamp
	 */
	public Timestamp getCreated() 
	{
		return created;
	}

	/*
	 * @param created
	 */
	public void setCreated(Timestamp created) 
	{
		this.created = created;
	}

	/*
	 * @return Dashboard
	 */
	public Dashboard getDashboard() 
	{
		return dashboard;
	}

	/*
	 * @param dashboard
	 */
	public void setDashboard(Dashboard dashboard) 
	{
		this.dashboard = dashboard;
	}

}
