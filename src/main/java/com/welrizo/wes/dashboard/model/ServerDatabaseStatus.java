/*
 * Persists the latest reported database size of one server on one dashboard, with a generated key,
 * optimistic-locking version, creation stamp and last-update stamp. The three constructors differ
 * in what they fill in: nothing, the pair with the current time, or the pair with a
 * caller-supplied time and size.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Version;

/**
 * This class represents server database status within dashboard
 */

@Entity
public class ServerDatabaseStatus {

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer serverDatabaseStatusID;

  @Version
  private Integer version;

  /**
   * Set by the field initializer, which runs before the body of every constructor, so all three
   * get a creation stamp.
   */
  private Timestamp created = WesTimestampHelper.getTimestamp();

  private Timestamp lastUpdated;

  @OneToOne
  @JoinColumn(name = "DashboardID")
  private Dashboard dashboard;

  @OneToOne
  @JoinColumn(name = "ServerID")
  private Server server;

  private Long databaseSize;

  /**
   * Leaves lastUpdated, dashboard and server null; only the size gets a default of zero.
   */
  public ServerDatabaseStatus() {
    databaseSize = 0L;
  }

  public ServerDatabaseStatus(Dashboard dashboard, Server server) {
    lastUpdated = WesTimestampHelper.getTimestamp();
    this.dashboard = dashboard;
    this.server = server;
    databaseSize = 0L;
  }

  /**
   * Takes the caller's stamp and size as given, so either can be null here, unlike the other
   * constructors.
   */
  public ServerDatabaseStatus(Dashboard dashboard, Server server, Timestamp lastUpdated, Long databaseSize) {
    this.dashboard = dashboard;
    this.server = server;
    this.lastUpdated = lastUpdated;
    this.databaseSize = databaseSize;
  }

  public Integer getServerDatabaseStatusID() {
    return serverDatabaseStatusID;
  }

  public void setServerDatabaseStatusID(Integer serverDatabaseStatusID) {
    this.serverDatabaseStatusID = serverDatabaseStatusID;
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

  /**
   * Declared as Date although the field and setter use Timestamp; the returned object is still the
   * stored Timestamp.
   */
  public Date getLastUpdated() {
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

  public Long getDatabaseSize() {
    return databaseSize;
  }

  public void setDatabaseSize(Long databaseSize) {
    this.databaseSize = databaseSize;
  }

}
