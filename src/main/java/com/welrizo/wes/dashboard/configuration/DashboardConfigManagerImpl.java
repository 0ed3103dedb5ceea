/*
 * Keeps an in-memory cache of a dashboard's inbound and outbound threat groups and its alert
 * configuration, loaded once when Spring calls afterPropertiesSet, which must happen before any
 * read or update. Loading reads from the repository and, when nothing is stored, builds default
 * groups or a default alert configuration, saves them and caches the saved instances. Reads are
 * answered from the cache alone. Updates copy differing DTO values onto the cached entity, save
 * through the repository only when something changed, and put the saved instance back in the
 * cache. Each threat group list is locked on itself during updates and filtering, while alert
 * configuration updates share one separate lock object.
 */
package com.welrizo.wes.dashboard.configuration;

import com.welrizo.wes.configuration.WesConfigManager;
import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.configuration.model.AlertConfig;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroupType;
import com.welrizo.wes.dashboard.configuration.repository.DashboardConfigRepository;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.service.configuration.AlertConfigDTO;
import com.welrizo.wes.dashboard.service.configuration.ThreatGroupDTO;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Implementation of dashboard configuration manager.
 *
 */
public class DashboardConfigManagerImpl implements DashboardConfigManager, InitializingBean
{
	private static Logger logger = Logger.getLogger(DashboardConfigManagerImpl.class);
	
	private DashboardConfigRepository repository;
	private DashboardEntityManager entityManager;
	private WesConfigManager configManager;
	
	/**
	 * Inbound group cache, empty until loadInboundThreatGroups fills it; getThreatGroups hands out
	 * this same list, so callers see later updates to it.
	 */
	private List<ThreatGroup> inboundThreatGroups = Collections.synchronizedList(new ArrayList<ThreatGroup>(0));
	/**
	 * Outbound counterpart of the inbound cache, filled by loadOutboundThreatGroups and replaced
	 * entry by entry in updateThreatGroup.
	 */
	private List<ThreatGroup> outboundThreatGroups = Collections.synchronizedList(new ArrayList<ThreatGroup>(0));
	/**
	 * Stays null until loadAlertConfig runs; after that it always holds the instance last returned
	 * by the repository.
	 */
	private AlertConfig alertConfig = null;
	/**
	 * Serialises updateAlertConfig calls; getAlertConfig reads the field without taking this lock.
	 */
	private final Object alertConfigLock = new Object();
	
	/**
	 * One shared comparator instance, used to sort both the cached lists and the filtered copies
	 * before they are returned.
	 */
	private ThreatGroupDisplayOrderComparator comparator = new ThreatGroupDisplayOrderComparator();

	/**
	 * Constructor
	 * @param repository
	 * @param entityManager
	 * @param configManager
	 */
	public DashboardConfigManagerImpl(DashboardConfigRepository repository, DashboardEntityManager entityManager, WesConfigManager configManager)
	{
		// The setters below can replace these collaborators later, but nothing reloads the cache
		// when they do.
		this.repository = repository;
		this.entityManager = entityManager;
		this.configManager = configManager;
	}

	/**
	 * @param repository the repository to set
	 */
	public void setRepository(DashboardConfigRepository repository)
	{
		this.repository = repository;
	}

	/**
	 * @param entityManager the entityManager to set
	 */
	public void setEntityManager(DashboardEntityManager entityManager)
	{
		this.entityManager = entityManager;
	}

	/**
	 * @param configManager the configManager to set
	 */
	public void setConfigManager(WesConfigManager configManager)
	{
		this.configManager = configManager;
	}
	
	/* (non-Javadoc)
	 * @see com.welrizo.wes.dashboard.configuration.DashboardConfigManager#getThreatGroups(com.welrizo.wes.data.trend.EmailDisposition)
	 */
	@Override
	public List<ThreatGroup> getThreatGroups(EmailDisposition disposition)
	{
		List<ThreatGroup> threatGroups = null;
		
		// Dispositions are compared by identity; any value other than INBOUND or OUTBOUND ends in
		// ThreatGroupDispositionInvalidException.
		if (disposition == EmailDisposition.INBOUND)
		{
			threatGroups = this.inboundThreatGroups;
		}
		else if (disposition == EmailDisposition.OUTBOUND)
		{
			threatGroups = this.outboundThreatGroups;
		}
		else
		{
			throw new ThreatGroupDispositionInvalidException("Get threat groups invalid disposition - " + disposition.toString());
		}
		
		// Sorts the cached list itself in place, so the caller gets the live shared list rather
		// than a copy.
		Collections.sort(threatGroups, this.comparator);
		return threatGroups;
	}
	
	/* (non-Javadoc)
	 * @see com.welrizo.wes.dashboard.configuration.DashboardConfigManager#getActiveThreatGroups(com.welrizo.wes.data.trend.EmailDisposition)
	 */
	@Override
	public List<ThreatGroup> getActiveThreatGroups(EmailDisposition disposition)
	{
		List<ThreatGroup> threatGroups = null;
		
		if (disposition == EmailDisposition.INBOUND)
		{
			// The private overload builds a new list of active groups only, so sorting it leaves
			// the cached order untouched.
			threatGroups = getActiveThreatGroups(this.inboundThreatGroups);
		}
		else if (disposition == EmailDisposition.OUTBOUND)
		{
			threatGroups =  getActiveThreatGroups(this.outboundThreatGroups);
		}
		else
		{
			throw new ThreatGroupDispositionInvalidException("Get active threat groups invalid disposition - " + disposition.toString());
		}

		// Only the new filtered list is sorted; the cache is not reordered here.
		Collections.sort(threatGroups, this.comparator);
		return threatGroups;
	}
	
	/* (non-Javadoc)
	 * @see com.welrizo.wes.dashboard.configuration.DashboardConfigManager#updateThreatGroup(com.welrizo.wes.dashboard.service.configuration.ThreatGroupDTO)
	 */
	@Override
	public void updateThreatGroup(ThreatGroupDTO threatGroupDTO)
	{
		// The DTO's disposition picks which cached list is searched and updated.
		EmailDisposition disposition = threatGroupDTO.getDisposition();
		List<ThreatGroup> threatGroups = null;
	
		if (disposition == EmailDisposition.INBOUND)
		{
			threatGroups = this.inboundThreatGroups;
		}
		else if (disposition == EmailDisposition.OUTBOUND)
		{
			threatGroups =  this.outboundThreatGroups;
		}
		else
		{
			throw new ThreatGroupDispositionInvalidException("Update threat group invalid disposition - " + disposition);
		}
		
		// The list lock covers the lookup, the update and the cache swap, so a waiting update
		// finds the current cached instance.
		synchronized (threatGroups)
		{
			ThreatGroup threatGroup = null;
			// A group is matched by display colour compared with ==, and the first match wins.
			for (ThreatGroup group : threatGroups)
			{
				if (group.getDisplayColour() == threatGroupDTO.getDisplayColour())
				{
					threatGroup = group;
					break;
				}
			}
			
			// When no group has that colour, nothing is changed or saved.
			if (threatGroup == null)
			{
				throw new ThreatGroupNotFoundException("Could not find " + disposition +
											" threat group with display colour - " + threatGroupDTO.getDisplayColour().toString());
			}
			
			// updateThreatGroupAttributes has already changed the cached object by now; the
			// repository is only called when it reports at least one difference.
			if (updateThreatGroupAttributes(threatGroup, threatGroupDTO))
			{
				ThreatGroup savedGroup = this.repository.saveThreatGroup(threatGroup);
				// The saved instance replaces the one found, and it goes to the end of the list;
				// the next getThreatGroups call sorts the list back into display order.
				threatGroups.remove(threatGroup);
				threatGroups.add(savedGroup);
				
				if (logger.isInfoEnabled())
				{
					logger.info("Saved updated threat group - " + savedGroup.getDisposition() +
									", " + savedGroup.getDisplayColour() + ", " + savedGroup.getName());
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.welrizo.wes.dashboard.configuration.DashboardConfigManager#getAlertConfig()
	 */
	@Override
	public AlertConfig getAlertConfig()
	{
		return this.alertConfig;
	}
	
	/* (non-Javadoc)
	 * @see com.welrizo.wes.dashboard.configuration.DashboardConfigManager#updateAlertConfig(com.welrizo.wes.dashboard.service.configuration.AlertConfigDTO)
	 */
	@Override
	public void updateAlertConfig(AlertConfigDTO alertConfigDTO)
	{
		// This relies on alertConfig having been loaded by afterPropertiesSet.
		synchronized (this.alertConfigLock)
		{
			// Differences are written onto the cached alertConfig first, then the saved instance
			// returned by the repository becomes the new cached value.
			if (updateAlertConfigAttributes(alertConfigDTO))
			{
				this.alertConfig = this.repository.saveAlertConfig(this.alertConfig);
				
				if (logger.isInfoEnabled())
				{
					logger.info("Saved updated alert configuration.");
				}
			}
		}
	}
	
	/**
	 * Load up the dashboard configuration information.
	 * This is normally done by the container in the startups seq.
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception
	{
		if (logger.isInfoEnabled())
		{
			logger.info("Loading configuration from database.");
		}
		
		// Loads threat groups and alert configuration; nothing here clears the caches beforehand,
		// so it relies on being run once at startup.
		refreshCache();
	}
	
	/**
	 * Load up the data
	 */
	private void refreshCache()
	{
		// Everything loaded or created below belongs to the dashboard returned here.
		Dashboard dashboard = this.entityManager.getDashboard();
	
		if (logger.isInfoEnabled())
		{
			logger.info("Refreshing cached configuration for dashboard - " + dashboard.getDashboardName());
		}
		
		// Threat groups are loaded before the alert configuration; each step creates and saves its
		// own defaults when the store is empty.
		loadThreatGroups(dashboard);
		loadAlertConfig(dashboard);
	}
	
	private void loadThreatGroups(Dashboard dashboard)
	{
		loadInboundThreatGroups(dashboard);
		loadOutboundThreatGroups(dashboard);
	}

	private void loadInboundThreatGroups(Dashboard dashboard)
	{
		if (logger.isInfoEnabled())
		{
			logger.info("Loading inbound threat groups from database.");
		}
		
		// A non-empty result is copied into the cache as is; an empty one leads to all default
		// inbound groups being created and saved.
		List<ThreatGroup> threatGroups = this.repository.getThreatGroups(dashboard, EmailDisposition.INBOUND);

		if (threatGroups.size() > 0)
		{
			this.inboundThreatGroups.addAll(threatGroups);
		}
		else
		{
			if (logger.isInfoEnabled())
			{
				logger.info("No inbound threat groups found - creating defaults.");
			}
			
			createDefaultInboundThreatGroups(dashboard);
			
			if (logger.isInfoEnabled())
			{
				logger.info("Created and saved default inbound threat groups.");
			}
		}
	}

	/**
	 * The spam and security groups only keep their default queues that are configured isolate queues.
	 * @param dashboard
	 */
	private void createDefaultInboundThreatGroups(Dashboard dashboard)
	{
		// The isolate queue names are fetched once and passed to the spam and security groups
		// only; the other groups get null, which keeps every default queue.
		List<String> queueNames = this.configManager.getIsolateQueueNames();
		
		// Each call saves one group and appends it to the cache, so after this method the cache
		// holds exactly these eight groups.
		createInboundThreatGroup(dashboard, DefaultThreatGroup.INBOUND_GROUP_OK, null);
		createInboundThreatGroup(dashboard, DefaultThreatGroup.INBOUND_GROUP_2, null);
		createInboundThreatGroup(dashboard, DefaultThreatGroup.INBOUND_GROUP_3, null);
		createInboundThreatGroup(dashboard, DefaultThreatGroup.INBOUND_GROUP_4, null);
		createInboundThreatGroup(dashboard, DefaultThreatGroup.INBOUND_GROUP_5, null);
		createInboundThreatGroup(dashboard, DefaultThreatGroup.INBOUND_GROUP_SPAM, queueNames);
		createInboundThreatGroup(dashboard, DefaultThreatGroup.INBOUND_GROUP_OTHER, null);
		createInboundThreatGroup(dashboard, DefaultThreatGroup.INBOUND_GROUP_SECURITY, queueNames);
	}

	private ThreatGroup createInboundThreatGroup(Dashboard dashboard, DefaultThreatGroup defaultGroup, List<String> queueNames)
	{		
		// The group is saved before it is cached, so the cache holds the instance the repository
		// returned.
		ThreatGroup threatGroup = createThreatGroup(dashboard, EmailDisposition.INBOUND, defaultGroup, queueNames);
		threatGroup = this.repository.saveThreatGroup(threatGroup);
		this.inboundThreatGroups.add(threatGroup);
		return threatGroup;
	}
	
	/**
	 * A null queueNames list keeps all of the default group's queues; a group
	 * left without any queues is made inactive.
	 */
	private ThreatGroup createThreatGroup(Dashboard dashboard, EmailDisposition disposition,
										  DefaultThreatGroup defaultGroup, List<String> queueNames)
	{
		// Example: default queues A and B with queueNames [B, C] keeps only B and the default
		// active flag; with queueNames [C] nothing is kept and the group is made inactive.
		boolean groupActive = defaultGroup.isActive();
		List<String> groupQueueNames = new ArrayList<>(0);
		
		// A default group with no queues keeps its default active flag whatever queueNames holds,
		// since the inactive rule only applies when there were queues to filter.
		if (defaultGroup.getQueueNames().length > 0)
		{
			for (String queueName : defaultGroup.getQueueNames())
			{
				if (queueNames != null && !queueNames.contains(queueName))
				{
					continue;
				}
				
				groupQueueNames.add(queueName);
			}
			
			if (groupQueueNames.size() == 0)
			{
				groupActive = false;
			}
		}
		
		ThreatGroup threatGroup = new ThreatGroup(dashboard,
												  disposition,
												  defaultGroup.getType(),
												  groupActive,
												  defaultGroup.getName(),
												  defaultGroup.getDisplayOrder(),
												  defaultGroup.getDisplayColour());

		threatGroup.setFlickerRate(defaultGroup.getFlickerRate());
		
		// Each kept name is resolved to a Queue entity through the entity manager before being
		// attached.
		for (String queueName : groupQueueNames)
		{
			Queue queue = this.entityManager.getQueue(queueName);
			threatGroup.addQueue(queue);
		}
		
		return threatGroup;
	}
	
	private void loadOutboundThreatGroups(Dashboard dashboard)
	{
		if (logger.isInfoEnabled())
		{
			logger.info("Loading outbound threat groups from database.");
		}
		
		// Same flow as the inbound load: stored groups are cached, or default outbound groups are
		// created and saved when none exist.
		List<ThreatGroup> threatGroups = this.repository.getThreatGroups(dashboard, EmailDisposition.OUTBOUND);

		if (threatGroups.size() > 0)
		{
			this.outboundThreatGroups.addAll(threatGroups);
		}
		else
		{
			if (logger.isInfoEnabled())
			{
				logger.info("No outbound threat groups found - creating defaults.");
			}
			
			createDefaultOutboundThreatGroups(dashboard);
			
			if (logger.isInfoEnabled())
			{
				logger.info("Created and saved default outbound threat groups.");
			}
		}
	}

	private void createDefaultOutboundThreatGroups(Dashboard dashboard)
	{
		// Here the inappropriate, compliance and security groups are limited to isolate queues,
		// and the rest keep all of their default queues.
		List<String> queueNames = this.configManager.getIsolateQueueNames();
		
		createOutboundThreatGroup(dashboard, DefaultThreatGroup.OUTBOUND_GROUP_OK, null);
		createOutboundThreatGroup(dashboard, DefaultThreatGroup.OUTBOUND_GROUP_2, null);
		createOutboundThreatGroup(dashboard, DefaultThreatGroup.OUTBOUND_GROUP_3, null);
		createOutboundThreatGroup(dashboard, DefaultThreatGroup.OUTBOUND_GROUP_4, null);
		createOutboundThreatGroup(dashboard, DefaultThreatGroup.OUTBOUND_GROUP_OTHER, null);
		createOutboundThreatGroup(dashboard, DefaultThreatGroup.OUTBOUND_GROUP_INAPPROPRIATE, queueNames);
		createOutboundThreatGroup(dashboard, DefaultThreatGroup.OUTBOUND_GROUP_COMPLIANCE, queueNames);
		createOutboundThreatGroup(dashboard, DefaultThreatGroup.OUTBOUND_GROUP_SECURITY, queueNames);
	}

	private ThreatGroup createOutboundThreatGroup(Dashboard dashboard, DefaultThreatGroup defaultGroup, List<String> queueNames)
	{
		// Saved first and then appended to the outbound cache, mirroring createInboundThreatGroup.
		ThreatGroup threatGroup = createThreatGroup(dashboard, EmailDisposition.OUTBOUND, defaultGroup, queueNames);
		threatGroup = this.repository.saveThreatGroup(threatGroup);
		this.outboundThreatGroups.add(threatGroup);
		return threatGroup;
	}

	private List<ThreatGroup> getActiveThreatGroups(List<ThreatGroup> threatGroups)
	{
		List<ThreatGroup> activeGroups = new ArrayList<>(0);
		
		// Iterating a Collections.synchronizedList needs a lock on the list itself, which also
		// keeps updateThreatGroup from changing it during the scan.
		synchronized (threatGroups)
		{
			for (ThreatGroup threatGroup : threatGroups)
			{
				if (threatGroup.isActive())
				{
					activeGroups.add(threatGroup);
				}
			}
		}
		
		return activeGroups;
	}

	private boolean updateThreatGroupAttributes(ThreatGroup threatGroup, ThreatGroupDTO threatGroupDTO)
	{
		// Each field that differs between the cached group and the DTO is copied over; the result
		// tells the caller whether a save is needed.
		boolean updated = false;
		
		if (threatGroup.isActive() != threatGroupDTO.isActive())
		{
			threatGroup.setActive(threatGroupDTO.isActive());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated threat group active - " + threatGroup.isActive());
			}
			
			updated = true;
		}

		// The String overload treats a null current name and an empty or null new name as
		// unchanged.
		if (isUpdateNeeded(threatGroup.getName(), threatGroupDTO.getName()))
		{
			threatGroup.setName(threatGroupDTO.getName());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated threat group name - " + threatGroup.getName());
			}

			updated = true;
		}
		
		if (threatGroup.getDisplayOrder() != threatGroupDTO.getDisplayOrder())
		{
			threatGroup.setDisplayOrder(threatGroupDTO.getDisplayOrder());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated threat group display order - " + threatGroup.getDisplayOrder());
			}

			updated = true;
		}
		
		if (threatGroup.getFlickerRate() != threatGroupDTO.getFlickerRate())
		{
			threatGroup.setFlickerRate(threatGroupDTO.getFlickerRate());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated threat group flicker rate - " + threatGroup.getFlickerRate());
			}
			
			updated = true;
		}
		
		// Queues are only updated for normal threat groups.
		
		if (threatGroup.getType() == ThreatGroupType.NORMAL)
		{
			// Remove queues
			Iterator<Queue> iterator = threatGroup.getQueues().iterator();
			
			// Queues whose names are not in the DTO are removed through the iterator, so the
			// collection can be changed while it is walked.
			while (iterator.hasNext())
			{
				Queue queue = iterator.next();
				
				if (!threatGroupDTO.containsQueueName(queue.getQueueName()))
				{
					iterator.remove();
					
					if (logger.isDebugEnabled())
					{
						logger.debug("Removed queue from threat group - " + queue.getQueueName());
					}
					
					updated = true;
				}
			}
		
			// Now add queues
			
			for (String queueName : threatGroupDTO.getQueueNames())
			{
				// Example: a group holding A and B with DTO names B and C loses A, gains C, and
				// reports updated.
				if (!threatGroup.containsQueueName(queueName))
				{
					Queue queue = this.entityManager.getQueue(queueName);
					threatGroup.addQueue(queue);
					
					if (logger.isDebugEnabled())
					{
						logger.debug("Added queue to threat group - " + queue.getQueueName());
					}
					
					updated = true;
				}
			}
		}
		
		if (updated)
		{
			// The last updated time is stamped only when some field or queue actually changed.
			threatGroup.setLastUpdated(WesTimestampHelper.getTimestamp());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Set new last updated time - " + threatGroup.getLastUpdated());
			}
		}
		
		return updated;
	}
	
	private void loadAlertConfig(Dashboard dashboard)
	{
		if (logger.isInfoEnabled())
		{
			logger.info("Loading alert configuration from database.");
		}
		
		// When the repository has no configuration for this dashboard, a default one is built from
		// the dashboard alone and saved, and the saved instance is cached.
		this.alertConfig = this.repository.getAlertConfig(dashboard);
		
		if (this.alertConfig == null)
		{
			if (logger.isInfoEnabled())
			{
				logger.info("No alert configuration found - creating default.");
			}
			
			this.alertConfig = new AlertConfig(dashboard);
			this.alertConfig = this.repository.saveAlertConfig(this.alertConfig);
			
			if (logger.isInfoEnabled())
			{
				logger.info("Created and loaded default alert configuration.");
			}
		}
	}

	private boolean updateAlertConfigAttributes(AlertConfigDTO alertConfigDTO)
	{
		// Same pattern as the threat group comparison, applied to the cached alertConfig: each
		// differing flag, threshold or queue is copied over and marks the config as updated.
		boolean updated = false;
		
		if (this.alertConfig.isEventLogEnabled() != alertConfigDTO.isEventLogEnabled())
		{
			this.alertConfig.setEventLogEnabled(alertConfigDTO.isEventLogEnabled());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated event log notification enabled - " + this.alertConfig.isEventLogEnabled());
			}
			
			updated = true;
		}
		
		if (this.alertConfig.isEmailEnabled() != alertConfigDTO.isEmailEnabled())
		{
			this.alertConfig.setEmailEnabled(alertConfigDTO.isEmailEnabled());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated email notification enabled - " + this.alertConfig.isEmailEnabled());
			}
			
			updated = true;
		}
		
		if (this.alertConfig.isErrorEmailEnabled() != alertConfigDTO.isErrorEmailEnabled())
		{
			this.alertConfig.setErrorEmailEnabled(alertConfigDTO.isErrorEmailEnabled());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated ERROR email enabled - " + this.alertConfig.isErrorEmailEnabled());
			}
			
			updated = true;
		}
		
		if (this.alertConfig.isErrorDashboardEnabled() != alertConfigDTO.isErrorDashboardEnabled())
		{
			this.alertConfig.setErrorDashboardEnabled(alertConfigDTO.isErrorDashboardEnabled());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated ERROR dashboard enabled - " + this.alertConfig.isErrorDashboardEnabled());
			}
			
			updated = true;
		}
		
		if (this.alertConfig.isWarningEmailEnabled() != alertConfigDTO.isWarningEmailEnabled())
		{
			this.alertConfig.setWarningEmailEnabled(alertConfigDTO.isWarningEmailEnabled());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated WARNING email enabled - " + this.alertConfig.isWarningEmailEnabled());
			}
			
			updated = true;
		}
		
		if (this.alertConfig.isWarningDashboardEnabled() != alertConfigDTO.isWarningDashboardEnabled())
		{
			this.alertConfig.setWarningDashboardEnabled(alertConfigDTO.isWarningDashboardEnabled());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated WARNING dashboard enabled - " + this.alertConfig.isWarningDashboardEnabled());
			}
			
			updated = true;
		}
		
		if (this.alertConfig.isInfoEmailEnabled() != alertConfigDTO.isInfoEmailEnabled())
		{
			this.alertConfig.setInfoEmailEnabled(alertConfigDTO.isInfoEmailEnabled());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated INFO email enabled - " + this.alertConfig.isInfoEmailEnabled());
			}
			
			updated = true;
		}
		
		if (this.alertConfig.isInfoDashboardEnabled() != alertConfigDTO.isInfoDashboardEnabled())
		{
			this.alertConfig.setInfoDashboardEnabled(alertConfigDTO.isInfoDashboardEnabled());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated INFO dashboard enabled - " + this.alertConfig.isInfoDashboardEnabled());
			}
			
			updated = true;
		}
		
		if (this.alertConfig.isDatabaseAlertEnabled() != alertConfigDTO.isDatabaseAlertEnabled())
		{
			this.alertConfig.setDatabaseAlertEnabled(alertConfigDTO.isDatabaseAlertEnabled());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated database alerts enabled - " + this.alertConfig.isDatabaseAlertEnabled());
			}
			
			updated = true;
		}
		
		// Thresholds go through isUpdateNeeded, so a null current value only counts as a change
		// when the new value is set.
		if (isUpdateNeeded(this.alertConfig.getDatabaseThreshold(), alertConfigDTO.getDatabaseThreshold()))
		{
			this.alertConfig.setDatabaseThreshold(alertConfigDTO.getDatabaseThreshold());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated database size threshold - " + this.alertConfig.getDatabaseThreshold());
			}
			
			updated = true;
		}

		if (isUpdateNeeded(this.alertConfig.getInFolderThreshold(), alertConfigDTO.getInFolderThreshold()))
		{
			this.alertConfig.setInFolderThreshold(alertConfigDTO.getInFolderThreshold());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated IN folder size threshold - " + this.alertConfig.getInFolderThreshold());
			}
			
			updated = true;
		}
		
		if (isUpdateNeeded(this.alertConfig.getPendingThreshold(), alertConfigDTO.getPendingThreshold()))
		{
			this.alertConfig.setPendingThreshold(alertConfigDTO.getPendingThreshold());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated OUT folder pending size threshold - " + this.alertConfig.getPendingThreshold());
			}
			
			updated = true;
		}
		
		if (isUpdateNeeded(this.alertConfig.getRetryingThreshold(), alertConfigDTO.getRetryingThreshold()))
		{
			this.alertConfig.setRetryingThreshold(alertConfigDTO.getRetryingThreshold());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated OUT folder retrying size threshold - " + this.alertConfig.getRetryingThreshold());
			}
			
			updated = true;
		}
		
		if (isUpdateNeeded(this.alertConfig.getQueueThreshold(), alertConfigDTO.getQueueThreshold()))
		{
			this.alertConfig.setQueueThreshold(alertConfigDTO.getQueueThreshold());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Updated queue size increase threshold - " + this.alertConfig.getQueueThreshold());
			}
			
			updated = true;
		}
		
		// Remove queues
		
		Iterator<Queue> iterator = this.alertConfig.getQueues().iterator();
		
		// Queues whose alerts the DTO no longer enables are removed through the iterator while the
		// collection is walked.
		while (iterator.hasNext())
		{
			Queue queue = iterator.next();
			
			if (!alertConfigDTO.isQueueAlertEnabled(queue.getQueueName()))
			{
				iterator.remove();
				
				if (logger.isDebugEnabled())
				{
					logger.debug("Disabled alerts for queue - " + queue.getQueueName());
				}
				
				updated = true;
			}
		}
	
		// Now add queues
		
		for (String queueName : alertConfigDTO.getEnabledQueueNames())
		{
			// Example: alerts enabled for A and B with DTO names B and C leaves B, removes A, adds
			// C, and reports updated.
			if (!this.alertConfig.isQueueAlertEnabled(queueName))
			{
				Queue queue = this.entityManager.getQueue(queueName);
				this.alertConfig.addQueue(queue);
				
				if (logger.isDebugEnabled())
				{
					logger.debug("Enabled alerts for queue - " + queue.getQueueName());
				}
				
				updated = true;
			}
		}
		
		if (updated)
		{
			// The configuration is stamped only when something changed, and that is the same
			// condition that triggers the save.
			this.alertConfig.setLastUpdated(WesTimestampHelper.getTimestamp());
			
			if (logger.isDebugEnabled())
			{
				logger.debug("Set new last updated time - " + this.alertConfig.getLastUpdated());
			}
		}
		
		return updated;
	}
	
	/**
	 * Compare String values
	 * @param current
	 * @param revised
	 * @return
	 */
	private boolean isUpdateNeeded(String current, String revised)
	{
		boolean update = false;
		
		// Example: current null with revised "" gives false, current null with revised "x" gives
		// true, and current "a" with revised null gives true.
		if (current == null)
		{
			if (revised != null && revised.length() > 0)
			{
				update = true;
			}
		}
		else if (!current.equals(revised))
		{
			update = true;
		}
		
		return update;
	}
	
	/**
	 * Compare Integer values.
	 * @param current
	 * @param revised
	 * @return
	 */
	private boolean isUpdateNeeded(Integer current, Integer revised)
	{
		boolean update = false;
		
		// Uses equals, so two Integer objects holding the same value count as unchanged; a value
		// going to null or from null counts as a change.
		if (current == null)
		{
			if (revised != null)
			{
				update = true;
			}
		}
		else if (!current.equals(revised))
		{
			update = true;
		}
		
		return update;
	}
}
