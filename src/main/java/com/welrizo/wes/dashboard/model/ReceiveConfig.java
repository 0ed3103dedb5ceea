/*
 * Persists a server's receive settings, a single reputation flag, with its own generated key,
 * optimistic-locking version, and creation and update stamps.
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
 * This class represents server receive configuration within dashboard
 */


@Entity
public class ReceiveConfig {
  
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer receiveConfigID = null;
  
  @Version
  private Integer version = null;
  
  private Timestamp created = null;

  private Timestamp lastUpdated = null;

  private Boolean reputationEnabled = null;
  
  /**
   * Each stamp comes from its own clock read, so created and lastUpdated can differ slightly. The
   * flag starts as false rather than null, so a new instance does not read as unknown.
   */
  public ReceiveConfig() {
    setCreated(WesTimestampHelper.getTimestamp());
    setLastUpdated(WesTimestampHelper.getTimestamp());
    setReputationEnabled(false);
  }

  public Timestamp getLastUpdated() {
    return lastUpdated;
  }

  public void setLastUpdated(Timestamp lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  /**
   * Returns the boxed value, so unboxing the result fails if null was passed to the setter.
   */
  public Boolean isReputationEnabled() {
    return reputationEnabled;
  }

  public void setReputationEnabled(Boolean reputationEnabled) {
    this.reputationEnabled = reputationEnabled;
  }

  public Integer getReceiveConfigID() {
    return receiveConfigID;
  }

  public void setReceiveConfigID(Integer receiveConfigID) {
    this.receiveConfigID = receiveConfigID;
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
}
