/*
 * JPA entity for one subscription of a ServerSubscription: its type, its status and an optional
 * expiry time. Many rows can point at the same ServerSubscription through the ServerSubscriptionID
 * column. update merges an incoming subscription into this one field by field and reports whether
 * anything changed, so a caller can tell whether the stored row needs saving.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Version;

/**
 * One subscription (WES, AVA or VIA) of a server: its status and, for WES, its expiry date.
 */
@Entity
public class Subscription {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer subscriptionID;

	@Version
	private Integer version;

	private Timestamp created = WesTimestampHelper.getTimestamp();

	/**
	 * Owning side of the link; the foreign key lives in this entity's ServerSubscriptionID column.
	 */
	@ManyToOne
	@JoinColumn(name = "ServerSubscriptionID")
	private ServerSubscription serverSubscription;

	private SubscriptionType type;

	private SubscriptionStatus status;

	/**
	 * Null for AVA and VIA, which carry no expiry date.
	 */
	private Timestamp expiryDate;

	public Subscription() {
	}

	public Subscription(ServerSubscription serverSubscription, SubscriptionType type,
			SubscriptionStatus status, Timestamp expiryDate) {
		this.serverSubscription = serverSubscription;
		this.type = type;
		this.status = status;
		this.expiryDate = expiryDate;
	}

	/**
	 * Leaves status and expiry null, so the first update with real values reports a change.
	 */
	public Subscription(ServerSubscription serverSubscription, SubscriptionType type) {
		this(serverSubscription, type, null, null);
	}

	/**
	 * Copies status and expiry date from the given subscription.
	 *
	 * @return true when either changed
	 */
	public boolean update(Subscription subscription) {
		boolean changed = false;
		// Compared by reference with !=, so a change counts only when the two status objects are
		// different instances; a null incoming status replaces a non-null one.
		if (status != subscription.getStatus()) {
			status = subscription.getStatus();
			changed = true;
		}
		Timestamp newExpiry = subscription.getExpiryDate();
		// Null-safe comparison. When nothing is stored, only a non-null incoming expiry counts as
		// a change. Otherwise Timestamp.equals decides, and equals(null) is false, so a stored
		// expiry followed by a null incoming one clears the field and reports a change.
		if (expiryDate == null ? newExpiry != null : !expiryDate.equals(newExpiry)) {
			expiryDate = newExpiry;
			changed = true;
		}
		// Only status and expiry are copied; type and serverSubscription stay as they were, and
		// the argument is not modified.
		return changed;
	}

	public Integer getSubscriptionID() {
		return subscriptionID;
	}

	public void setSubscriptionID(Integer subscriptionID) {
		this.subscriptionID = subscriptionID;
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

	public ServerSubscription getServerSubscription() {
		return serverSubscription;
	}

	public void setServerSubscription(ServerSubscription serverSubscription) {
		this.serverSubscription = serverSubscription;
	}

	public SubscriptionType getType() {
		return type;
	}

	public void setType(SubscriptionType type) {
		this.type = type;
	}

	public SubscriptionStatus getStatus() {
		return status;
	}

	public void setStatus(SubscriptionStatus status) {
		this.status = status;
	}

	public Timestamp getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Timestamp expiryDate) {
		this.expiryDate = expiryDate;
	}
}
