/*
 * Persists a server's rules settings as four feature flags, three paired with an error flag and
 * one with a configured flag. It also holds a generated key, an optimistic-locking version, and
 * creation and update stamps. A new instance starts with every flag false.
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
 * This class represents server rules configuration within dashboard
 */

@Entity
public class RulesConfig {

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  private Integer rulesConfigID = null;

  @Version
  private Integer version = null;

  private Timestamp created = null;

  /**
   * Enabled and error flags are stored independently; nothing here keeps an error flag false while
   * its feature is disabled.
   */
  private Boolean asaEnabled = null;
  private Boolean asaError = null;

  private Boolean urlEnabled = null;
  private Boolean urlError = null;

  private Boolean complianceEnabled = null;
  private Boolean complianceError = null;

  private Boolean dssEnabled = null;
  /**
   * Unlike the other three features, this one pairs its enabled flag with a configured flag
   * instead of an error flag.
   */
  private Boolean dssConfigured = null;

  /**
   * Set only at construction and by its setter. Changing a flag does not touch it, so callers that
   * want it current must set it themselves.
   */
  private Timestamp lastUpdated = null;

  /**
   * Every Boolean field is set to false so that readers can unbox the is-methods on a fresh
   * instance. Created and lastUpdated come from separate clock reads.
   */
  public RulesConfig() {
    setCreated(WesTimestampHelper.getTimestamp());
    setLastUpdated(WesTimestampHelper.getTimestamp());
    setAsaEnabled(false);
    setAsaError(false);
    setUrlEnabled(false);
    setUrlError(false);
    setComplianceEnabled(false);
    setComplianceError(false);
    setDssEnabled(false);
    setDssConfigured(false);
  }

  /**
   * Returns the boxed field, so a null passed to the setter comes back as null.
   */
  public Boolean isAsaEnabled() {
    return asaEnabled;
  }

  public void setAsaEnabled(Boolean asaEnabled) {
    this.asaEnabled = asaEnabled;
  }

  public Boolean isAsaError() {
    return asaError;
  }

  public void setAsaError(Boolean asaError) {
    this.asaError = asaError;
  }

  public Boolean isUrlEnabled() {
    return urlEnabled;
  }

  public void setUrlEnabled(Boolean urlEnabled) {
    this.urlEnabled = urlEnabled;
  }

  public Boolean isUrlError() {
    return urlError;
  }

  public void setUrlError(Boolean urlError) {
    this.urlError = urlError;
  }

  public Boolean isComplianceEnabled() {
    return complianceEnabled;
  }

  public void setComplianceEnabled(Boolean complianceEnabled) {
    this.complianceEnabled = complianceEnabled;
  }

  public Boolean isComplianceError() {
    return complianceError;
  }

  public void setComplianceError(Boolean complianceError) {
    this.complianceError = complianceError;
  }

  public Boolean isDssEnabled() {
    return dssEnabled;
  }

  public void setDssEnabled(Boolean dssEnabled) {
    this.dssEnabled = dssEnabled;
  }

  public Boolean isDssConfigured() {
    return dssConfigured;
  }

  public void setDssConfigured(Boolean dssConfigured) {
    this.dssConfigured = dssConfigured;
  }

  public Timestamp getLastUpdated() {
    return lastUpdated;
  }

  public void setLastUpdated(Timestamp lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public Integer getRulesConfigID() {
    return rulesConfigID;
  }

  public void setRulesConfigID(Integer rulesConfigID) {
    this.rulesConfigID = rulesConfigID;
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
