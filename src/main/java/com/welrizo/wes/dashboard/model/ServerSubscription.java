/*
 * Holds, per dashboard and server, one Subscription for each SubscriptionType in a map, stored as
 * a JPA entity whose Subscription rows are cascaded and loaded eagerly with it. addSubscription,
 * getSubscription and removeSubscription read and change that map by type; the rest are plain get
 * and set. Neither constructor sets lastUpdated, so it stays null until setLastUpdated is called.
 */
package com.welrizo.wes.dashboard.model;

import java.sql.Timestamp;
import java.util.Calendar;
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

/**
 * 	Class encapsulating subscription info.
 *
 */
@Entity
public class ServerSubscription 
{
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	private Integer serverSubscriptionID;

 	/**
 	 * JPA optimistic-locking counter, incremented by the provider on each update.
 	 */
 	@Version
	private Integer version;
	
	private Timestamp created;
	
	private Timestamp lastUpdated;
	
	@OneToOne
	@JoinColumn(name="DashboardID")
	private	Dashboard  dashboard;
	
	@OneToOne
	@JoinColumn(name="ServerID")
	private Server server;
	
	/**
	 * Loaded entries are keyed by each Subscription's type property, matching the getType() key
	 * used by addSubscription. Because the relation is mappedBy serverSubscription, what is saved
	 * comes from each Subscription's serverSubscription link, not from membership in this map.
	 */
	@OneToMany(mappedBy="serverSubscription", cascade=CascadeType.ALL, fetch=FetchType.EAGER)
	@MapKey(name="type")
	private Map<SubscriptionType,Subscription> subscriptions = new HashMap<SubscriptionType,Subscription>(0);

	/**
	 * 	Constructor.  Sets created time to current time.
	 */
	public ServerSubscription() 
	{
		// Created is the current time in milliseconds from the default Calendar.
		setCreated(new Timestamp(Calendar.getInstance().getTimeInMillis()));
	}
	
	/**
	 * 	Constructor.  Sets created time to current time.
	 */
	public ServerSubscription(Dashboard dashboard, Server server) 
	{
		setCreated(new Timestamp(Calendar.getInstance().getTimeInMillis()));
		setDashboard(dashboard);
		setServer(server);
	}
	
	
	/*
	 * @return Integer
	 */
	public Integer getServerSubscriptionID() 
	{
		return serverSubscriptionID;
	}

	/*
	 * @param serverSubscriptionID
	 */
	public void setServerSubscriptionID(Integer serverSubscriptionID) 
	{
		this.serverSubscriptionID = serverSubscriptionID;
	}

	/*
	 * @return Integer
	 */
	public Integer getVersion() {
		return version;
	}

	/*
	 * @param version
	 */
	public void setVersion(Integer version) {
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

	/**
	 * 	Accessor method.
	 * 	@return Server
	 */
	public Server getServer() 
	{
		return server;
	}

	/**
	 * 	Mutator method.
	 */
	public void setServer(Server server) 
	{
		this.server = server;
	}
	
	/**
	 * 	Accessor method.
	 * 	@return Map
	 */
	public Map<SubscriptionType,Subscription> getSubscriptions() 
	{
		return subscriptions;
	}

	/**
	 * 	Mutator method.
	 * 	@param subscriptions
	 */
	public void setSubscriptions(Map<SubscriptionType,Subscription> subscriptions) 
	{
		// Stores the given map itself; passing null makes the get, add and remove methods below
		// throw NullPointerException.
		this.subscriptions = subscriptions;
	}

	public Subscription getSubscription(SubscriptionType subscriptionType)
	{
		return subscriptions.get(subscriptionType);
	}
	
	public Subscription addSubscription(Subscription subscription) 
	{
		// Replaces any subscription already held for the same type and returns it, or null if that
		// type was absent.
		return subscriptions.put(subscription.getType(), subscription);
	}
	
	public Subscription removeSubscription(SubscriptionType subscriptionType) 
	{
		// Returns the removed subscription, or null if none was held for that type.
		return subscriptions.remove(subscriptionType);
	}
}
