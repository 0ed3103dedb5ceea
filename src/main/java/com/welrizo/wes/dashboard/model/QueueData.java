/*
 * Tracks the latest size of one queue and feeds each reported size into an owned average series.
 * That series then answers two questions: whether a new size has grown too far beyond the average,
 * and how much the series rose from its minimum to its latest point. Callers report samples
 * through updateQueueSize, and the growth checks read the series it has built, so they depend on
 * samples having been added first.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Version;

/**
 * This class represents server queue data within dashboard
 */

@Entity
public class QueueData {

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer queueDataID = null;

  @Version
  private Integer version = null;

  private Timestamp created = null;

  private Timestamp lastUpdated = null;
  
  @OneToOne
  @JoinColumn(name="QueueID")
  private Queue queue = null;
  
  /** Size of the queue at this time. */
  private Long queueSize = null;
  
  /**
   * Created with the entity and saved, loaded and removed along with it, since every operation
   * cascades and the fetch is eager.
   */
  @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  @JoinColumn(name="AverageDataSeriesID")
  private AverageDataSeries averageDataSeries = new AverageDataSeries();

  @ManyToOne
  @JoinColumn(name="ServerQueueDataID")
  private ServerQueueData serverQueueData = null;
  

  public QueueData() {
    setCreated(WesTimestampHelper.getTimestamp());
  }
  
  /**
   * Growth is the percent by which the given size exceeds the series average, computed in float.
   * With an average of 200 and a size of 260 it is 30, so a threshold of 25 gives true. The stored
   * queue size is not consulted.
   */
  public boolean isExcessiveGrowth(Long queueSize, Integer threshold) {
    Boolean returnValue = false;
    
    Float average = averageDataSeries.getAverage();
    Float growth = (queueSize - average) / average * 100.0F;
    if (growth > threshold) {
      returnValue = true;
    }
    
    return returnValue;
  }
  
  /**
   * @return Growth (delta) and range (seconds) across which the delta took place.
   */
  public QueueGrowthEstimate getGrowthEstimate() {
    DataPoint minimum = averageDataSeries.getMinimum();
    DataPoint last = averageDataSeries.getLast();
    // The milliseconds between the minimum point and the latest point are integer-divided to whole
    // seconds. For example, a minimum of 40 at 1,000,000 ms and a latest value of 100 at 1,300,500
    // ms give 300 seconds and a growth of 60.
    long timeDelta = (last.getDataDate().getTime() - minimum.getDataDate().getTime()) / 1000;
    QueueGrowthEstimate growthEstimate = 
        new QueueGrowthEstimate(timeDelta, last.getDataValue() - minimum.getDataValue());
    return growthEstimate;
  }
  
  public void updateQueueSize(Long date, Long newSize) {
    setQueueSize(newSize);
    // The point carries the caller's sample time, while lastUpdated below records when the sample
    // arrived.
    DataPoint dataPoint = new DataPoint(WesTimestampHelper.getTimestamp(date), newSize);
    averageDataSeries.addData(dataPoint);
    setLastUpdated(WesTimestampHelper.getTimestamp());
  }

  public Queue getQueue() {
    return queue;
  }

  public void setQueue(Queue queue) {
    this.queue = queue;
  }

  public Timestamp getLastUpdated() {
    return lastUpdated;
  }
  
  public void setLastUpdated(Timestamp lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public Long getQueueSize() {
    return queueSize;
  }

  public void setQueueSize(Long queueSize) {
    this.queueSize = queueSize;
  }

  public AverageDataSeries getAverageDataSeries() {
    return averageDataSeries;
  }

  public void setAverageDataSeries(AverageDataSeries averageDataSeries) {
    this.averageDataSeries = averageDataSeries;
  }

  public Integer getVersion() {
    return version;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }

  public Timestamp getCreated() {
    return created;
  }

  public void setCreated(Timestamp created) {
    this.created = created;
  }

  public Integer getQueueDataID() {
    return queueDataID;
  }

  public void setQueueDataID(Integer queueDataID) {
    this.queueDataID = queueDataID;
  }

  public ServerQueueData getServerQueueData() {
    return serverQueueData;
  }

  public void setServerQueueData(ServerQueueData serverQueueData) {
    this.serverQueueData = serverQueueData;
  }
}
