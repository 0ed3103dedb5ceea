/*
 * Persists a server known to the dashboard by name, with a generated key, an optimistic-locking
 * version and a creation stamp set at construction.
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
 * This class represents server within dashboard
 */

@Entity
public class Server {
  
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer serverID = null;
  
  @Version
  private Integer version = null;
  
  private Timestamp created = null;
  
  private String serverName = null;
  
  public Server() {
    setCreated(WesTimestampHelper.getTimestamp());
  }
  
  public Server(String serverName) {
    setCreated(WesTimestampHelper.getTimestamp());
    this.serverName = serverName;
  }
  
  public Integer getServerID() {
    return serverID;
  }

  public void setServerID(Integer serverID) {
    this.serverID = serverID;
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

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }
  
  /**
   * Overloads rather than overrides equals(Object), so it is chosen only when the argument's
   * static type is Server. Other callers, including hash-based collections, still compare
   * references.
   */
  public boolean equals(Server server) {
    if(server == null) {
      return false;
    }
    // Only names are compared, so two rows with different keys but the same name are equal, and
    // two null names are equal too.
    return ((getServerName() != null) ? getServerName().equals(server.getServerName()) : (server.getServerName() == null));
  }
}
