/*
 * Persists a named queue as a JPA entity with a generated key, an optimistic-locking version and a
 * creation stamp taken at construction. Its equality compares key, name and creation time, while
 * its hash uses the key alone.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Version;

/**
 * This class represents server queue within dashboard
 */

@Entity
public class Queue {

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer queueID = null;

  /**
   * The persistence provider manages this for optimistic locking: it is bumped on each update, and
   * saving a stale copy fails.
   */
  @Version
  private Integer version = null;

  private Timestamp created = null;

  private String queueName = null;


  public Queue() {
    setCreated(WesTimestampHelper.getTimestamp());
  }


  public Queue(String queueName) {
    setCreated(WesTimestampHelper.getTimestamp());
    this.queueName = queueName;
  }


  public Integer getQueueID() {
    return queueID;
  }


  public void setQueueID(Integer queueID) {
    this.queueID = queueID;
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


  public String getQueueName() {
    return queueName;
  }


  public void setQueueName(String queueName) {
    this.queueName = queueName;
  }


  @Override
  public int hashCode() {
    // Every unsaved queue with a null key hashes to 0.
    return getQueueID() == null ? 0 : getQueueID();
  }


  @Override
  public boolean equals(Object inObject) {
    try {
      Queue inQueue = (Queue) inObject;
      
      // Each check is skipped only when both sides are null. If this side is null and the other is
      // not, the call throws and the catch below returns false. The same happens for a null or
      // non-Queue argument.
      if ((getQueueID() != null || inQueue.getQueueID() != null) &&
          (!getQueueID().equals(inQueue.getQueueID()))) {
        return false;
      }
      
      if ((getQueueName() != null || inQueue.getQueueName() != null) &&
          (!getQueueName().equals(inQueue.getQueueName()))) {
        return false;
      }
      
      if (getCreated().equals(inQueue.getCreated())) {
        return true;
      }
    } catch (Exception e) {
      // do nothing
    }
    
    return false;
  }
}
