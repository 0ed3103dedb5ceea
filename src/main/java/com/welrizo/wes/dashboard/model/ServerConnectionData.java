/*
 * Records the latest accepted and denied connection counts for one server on one dashboard and
 * keeps a history of denied counts in an owned average series. updateConnectionCount stores both
 * counts and adds the denied count as a point. isExcessiveGrowth then compares a denied count with
 * that series' average.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Version;

/**
 * This class represents server connection data within dashboard
 */

@Entity
public class ServerConnectionData {
  
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer serverConnectionDataID;
  
  @Version
  private Integer version;
  
  private Timestamp created;
  
  private Timestamp lastUpdated;
  
  @OneToOne
  @JoinColumn(name="DashboardID")
  private Dashboard dashboard;
  
  @OneToOne
  @JoinColumn(name="ServerID")
  private Server server;
  
  /**
   * These are the latest counts as last reported; each update overwrites them rather than adding
   * to them.
   */
  private Long accepted;
  
  private Long denied;
  
  /**
   * Cascades every operation but uses the default lazy fetch. It is null on a new instance until
   * the getter creates it.
   */
  @OneToOne(cascade = CascadeType.ALL)
  @JoinColumn(name="DeniedAverageDataSeriesID")
  private AverageDataSeries deniedAverageDataSeries;
  
  public ServerConnectionData() {
    setCreated(WesTimestampHelper.getTimestamp());
  }
  
  public ServerConnectionData(Dashboard dashboard, Server server) {
    setCreated(WesTimestampHelper.getTimestamp());
    setDashboard(dashboard);
    setServer(server);
  }

  public Integer getServerConnectionDataID() {
    return serverConnectionDataID;
  }

  public void setServerConnectionDataID(Integer serverConnectionDataID) {
    this.serverConnectionDataID = serverConnectionDataID;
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

  public Timestamp getLastUpdated() {
    return lastUpdated;
  }

  public void setLastUpdated(Timestamp lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public Dashboard getDashboard() {
    return dashboard;
  }

  public void setDashboard(Dashboard dashboard) {
    this.dashboard = dashboard;
  }

  public Server getServer() {
    return server;
  }

  public void setServer(Server server) {
    this.server = server;
  }

  public Long getAccepted() {
    return accepted;
  }

  public void setAccepted(Long accepted) {
    this.accepted = accepted;
  }

  public Long getDenied() {
    return denied;
  }

  public void setDenied(Long denied) {
    this.denied = denied;
  }

  public AverageDataSeries getDeniedAverageDataSeries() {
    // Created on first access so callers never see null, and the new series is saved with this
    // entity through the cascade.
    if (deniedAverageDataSeries == null) {
      deniedAverageDataSeries = new AverageDataSeries();
    }
    return deniedAverageDataSeries;
  }

  public void setDeniedAverageDataSeries(AverageDataSeries deniedAverageDataSeries) {
    this.deniedAverageDataSeries = deniedAverageDataSeries;
  }

  public void updateConnectionCount(Long date, Long accepted, Long denied) {
    setAccepted(accepted);
    setDenied(denied);
    // Only the denied count enters the series; the accepted count is kept as a single latest
    // value.
    DataPoint dataPoint = new DataPoint(WesTimestampHelper.getTimestamp(date), denied);
    getDeniedAverageDataSeries().addData(dataPoint);
    setLastUpdated(WesTimestampHelper.getTimestamp());
  }

  public boolean isExcessiveGrowth(Long denied, Integer threshold) {
    Float average = getDeniedAverageDataSeries().getAverage();
    // Percent growth over the average is truncated toward zero before the strict comparison. An
    // average of 80 and 100 denied give exactly 25, which does not exceed a threshold of 25. An
    // average of 3 and 4 denied give 33.33, truncated to 33.
    Integer growth = (int)((denied - average) / average * 100.0F);
    return (growth > threshold) ? true : false;
  }
  
  public boolean isExcessiveGrowth(Integer threshold) {
    // Uses the stored denied count and returns false when no count has been recorded yet.
    return (getDenied() != null) ? isExcessiveGrowth(getDenied(), threshold) : false;
  }
}
