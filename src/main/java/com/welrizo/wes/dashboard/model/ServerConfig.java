/*
 * Links one dashboard and one server to the receive and rules settings for that pair. The
 * constructor builds default settings objects, which are saved, loaded eagerly and removed with
 * this entity. The dashboard and server are only referenced through join columns.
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
import javax.persistence.OneToOne;
import javax.persistence.Version;

/**
 * This class represents server configuration within dashboard
 */


@Entity
public class ServerConfig {
  
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer serverConfigID = null;
  
  @Version
  private Integer version = null;
  
  private Timestamp created = null;
  
  /**
   * No cascade is declared here or on the server link, so both must already be persisted or
   * managed when this entity is saved.
   */
  @OneToOne
  @JoinColumn(name="DashboardID")
  private Dashboard dashboard = null;
  
  @OneToOne
  @JoinColumn(name="ServerID")
  private Server server = null;
  
  @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  @JoinColumn(name="ReceiveConfigID")
  private ReceiveConfig receiveConfig = null;
  
  @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
  @JoinColumn(name="RulesConfigID")
  private RulesConfig rulesConfig = null;
  
  /**
   * Both settings start from their own defaults with every flag false, so the getters return
   * non-null unless a setter replaces them with null.
   */
  public ServerConfig() {
    setCreated(WesTimestampHelper.getTimestamp());
    setReceiveConfig(new ReceiveConfig());
    setRulesConfig(new RulesConfig());
  }

  public Server getServer() {
    return server;
  }

  public void setServer(Server server) {
    this.server = server;
  }

  public ReceiveConfig getReceiveConfig() {
    return receiveConfig;
  }

  /**
   * Replacing the object leaves the old one unreferenced. Because the cascade covers every
   * operation, the new one is saved with this entity.
   */
  public void setReceiveConfig(ReceiveConfig receiveConfig) {
    this.receiveConfig = receiveConfig;
  }

  public RulesConfig getRulesConfig() {
    return rulesConfig;
  }

  public void setRulesConfig(RulesConfig rulesConfig) {
    this.rulesConfig = rulesConfig;
  }

  public Integer getServerConfigID() {
    return serverConfigID;
  }

  public void setServerConfigID(Integer serverConfigID) {
    this.serverConfigID = serverConfigID;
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
  
  public Dashboard getDashboard() {
    return dashboard;
  }

  public void setDashboard(Dashboard dashboard) {
    this.dashboard = dashboard;
  }
}
