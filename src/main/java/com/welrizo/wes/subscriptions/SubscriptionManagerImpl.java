package com.welrizo.wes.subscriptions;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerSubscription;
import com.welrizo.wes.dashboard.model.Subscription;
import com.welrizo.wes.dashboard.model.SubscriptionType;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.event.scheduler.SchedulerSubscriptionCheckEvent;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Keeps an in-memory map of server subscriptions keyed by server name. The map is filled from the
 * database at startup and refreshed by each scheduler check event.
 */
public class SubscriptionManagerImpl implements SubscriptionManager,
		InitializingBean {

	private static Logger logger = Logger
			.getLogger(SubscriptionManagerImpl.class);

	private Map<String, ServerSubscription> subscriptions = new HashMap<String, ServerSubscription>(
			0);
	private WesDashboardDataRepository repository;
	private DashboardEntityManager entityManager;

	public SubscriptionManagerImpl() {
		// no args constructor
	}

	public SubscriptionManagerImpl(WesDashboardDataRepository repository,
			DashboardEntityManager entityManager) {
		this.repository = repository;
		this.entityManager = entityManager;
	}

	public void setRepository(final WesDashboardDataRepository repository) {
		this.repository = repository;
	}

	public void setEntityManager(final DashboardEntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public ServerSubscription getServerSubscription(final String serverName) {
		return subscriptions.get(serverName);
	}

	@Override
	public List<ServerSubscription> getServerSubscriptions() {
		return new ArrayList<ServerSubscription>(subscriptions.values());
	}

	@Override
	public void updateServerSubscription(final SchedulerSubscriptionCheckEvent event) {
		String serverName = event.getServerName();

		ServerSubscription serverSubscription = getServerSubscription(serverName);
		if (serverSubscription == null) {
			logger.info("Received subscription information for new WES server: "
					+ serverName);
			// createServerSubscription already puts the unsaved object into the map. The save at
			// the end of this method later replaces it with the instance it returns.
			serverSubscription = createServerSubscription(serverName);
		}
		
		// set last update timestamp
		serverSubscription.setLastUpdated(new Timestamp(event
				.getServerTime().longValue()));

		// update individual subscriptions
		updateSubscription(serverSubscription,
				event.getWesSubscription());
		// Each subscription is matched to an existing one by its type. The event must carry all
		// three, because updateSubscription dereferences its argument. The boolean results are
		// ignored here.
		updateSubscription(serverSubscription,
				event.getAvaSubscription());
		updateSubscription(serverSubscription,
				event.getViaSubscription());

		// save server subscriptions to DB
		serverSubscription = repository
				.saveSubscription(serverSubscription);

		// update server subscription map
		addServerSubscription(serverSubscription);
	}

	/**
	 * Invoked by Spring after all local dependencies have been injected.
	 * Performs one-time server subscription initialization.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Both repository and entityManager must be set by this point, through the constructor or
		// the setters.
		loadServerSubscriptions();
	}

	/**
	 * Loads existing WES server subscriptions from the database into memory
	 * cache
	 */
	private void loadServerSubscriptions() {
		Dashboard dashboard = entityManager.getDashboard();
		List<ServerSubscription> currentServers = repository
				.getSubscriptions(dashboard);
		for (ServerSubscription server : currentServers) {
			addServerSubscription(server);
		}
	}

	/**
	 * Creates a new server subscription for the specified server and adds it
	 * to the memory cache.
	 * 
	 * @param serverName
	 *            Name of WES server.
	 */
	private ServerSubscription createServerSubscription(final String serverName) {
		Dashboard dashboard = entityManager.getDashboard();
		// The server is resolved by name through the entity manager, not created here.
		Server server = entityManager.getServer(serverName);
		ServerSubscription serverSubscription = new ServerSubscription(
				dashboard, server);

		addServerSubscription(serverSubscription);
		return serverSubscription;
	}

	/**
	 * Update the subscription data in a server subscription.
	 * 
	 * @param serverSubscription
	 *            Server subscription to hold the subscription data.
	 * @param newSubscription
	 *            Subscription data.
	 * @return the result of updating the subscription.
	 */
	private boolean updateSubscription(final ServerSubscription serverSubscription,
			final Subscription newSubscription) {
		// newSubscription must be non-null. Its type decides which slot of the server subscription
		// is updated.
		SubscriptionType type = newSubscription.getType();
		Subscription subscription = serverSubscription.getSubscription(type);
		
		// add new subscription
		if (subscription == null) {
			logger.info("Received subscription information for new subscription type: "
							+ type
							+ " on WES server: "
							+ serverSubscription.getServer().getServerName());
			subscription = new Subscription(
					serverSubscription, type);
			serverSubscription.addSubscription(subscription);
		}

		// update subscription
		return subscription.update(newSubscription);
	}

	protected ServerSubscription addServerSubscription(
			final ServerSubscription serverSubscription) {
		
		// The key is the server's own name, so a later put for the same name replaces the entry.
		// Returns the previous value, or null.
		return subscriptions.put(serverSubscription.getServer()
				.getServerName(), serverSubscription);
	}

	protected ServerSubscription removeServerSubscription(
			final String serverName) {
		// Returns the removed entry, or null if the name was not cached.
		return subscriptions.remove(serverName);
	}

}
