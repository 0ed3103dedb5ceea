/*
 * Sends four kinds of server information events to four separate managers: database size to the
 * infrastructure status manager, server version to the version manager, subscription checks to the
 * subscription manager, and ThreatSeeker version events to the download status manager. Each
 * handler forwards the event unchanged and then logs it. Unlike the other update services, this
 * one also has public getters and setters for its managers, so they can be wired after
 * construction or swapped later. Each handler uses whichever instance the field holds at the time
 * of the call.
 */
package com.welrizo.wes.data.update;

import com.welrizo.wes.event.admin.AdminDataBaseSizeEvent;
import com.welrizo.wes.event.admin.AdminServerVersionEvent;
import com.welrizo.wes.event.admin.AdminThreatSeekerVersionEvent;
import com.welrizo.wes.event.scheduler.SchedulerSubscriptionCheckEvent;
import com.welrizo.wes.infrastructure.InfrastructureStatusManager;
import com.welrizo.wes.server.download.DownloadStatusManager;
import com.welrizo.wes.server.version.ServerVersionManager;
import com.welrizo.wes.subscriptions.SubscriptionManager;

import org.apache.log4j.Logger;

/**
 * The four managers are independent. An event only reaches the one manager its handler names, so a
 * failure in one leaves the others untouched.
 */
public class ServerInfoServiceImpl implements ServerInfoService {

    /** Logger */
    private static Logger logger = Logger.getLogger(ServerInfoServiceImpl.class);

    /** Server version manager instance */
    private ServerVersionManager serverVersionManager = null;

    /** Subscription manager instance */
    private SubscriptionManager subscriptionManager = null;

    /** Download status manager instance */
    private DownloadStatusManager downloadStatusManager = null;

    /** Database status manager instance for setting database size data */
    private InfrastructureStatusManager infrastructureStatusManager = null;

    /**
     * Constructor
     * @param serverVersionManager - server version manager instance
     * @param subscriptionManager - subscription manager instance
     * @param downloadStatusManager - download status manager instance
     * @param infrastructureStatusManager - database status manager instance
     */
    public ServerInfoServiceImpl(ServerVersionManager serverVersionManager,
            SubscriptionManager subscriptionManager, DownloadStatusManager downloadStatusManager,
            InfrastructureStatusManager infrastructureStatusManager) {
        this.serverVersionManager = serverVersionManager;
        this.subscriptionManager = subscriptionManager;
        this.downloadStatusManager = downloadStatusManager;
        // This manager receives only database size events, through updateDatabaseStatus.
        this.infrastructureStatusManager = infrastructureStatusManager;
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.update.ServerInfoService
     *        #updateDataBaseSize(com.welrizo.wes.event.admin.AdminDataBaseSizeEvent)
     */
    @Override
    public void updateDataBaseSize(AdminDataBaseSizeEvent adminDataBaseSizeEvent) {
        // No null check guards any manager. A null passed to the constructor or a setter surfaces
        // as a NullPointerException here, on the first event of that kind.
        infrastructureStatusManager.updateDatabaseStatus(adminDataBaseSizeEvent);
        logger.info("Received: " + adminDataBaseSizeEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.update
     *        .ServerInfoService#updateServerVersion(com.welrizo.wes.event.admin.AdminServerVersionEvent)
     */
    @Override
    public void updateServerVersion(AdminServerVersionEvent adminServerVersionEvent) {
        serverVersionManager.updateServerVersion(adminServerVersionEvent);
        logger.info("Received: " + adminServerVersionEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.update.ServerInfoService
     *        #updateSubscription(com.welrizo.wes.event.scheduler.SchedulerSubscriptionCheckEvent)
     */
    @Override
    public void updateSubscription(SchedulerSubscriptionCheckEvent schedulerSubscriptionCheckEvent) {
        // Subscription checks come from the scheduler service while the other three events come
        // from the admin service, but all four are handled the same way.
        subscriptionManager.updateServerSubscription(schedulerSubscriptionCheckEvent);
        logger.info("Received: " + schedulerSubscriptionCheckEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.update.ServerInfoService
     *        #updateThreatSeekerVersion(com.welrizo.wes.event.admin.AdminThreatSeekerVersionEvent)
     */
    @Override
    public void updateThreatSeekerVersion(AdminThreatSeekerVersionEvent adminThreatSeekerVersionEvent) {
        // ThreatSeeker version events go to the download status manager through
        // setServerDownloadStatus, not to serverVersionManager.
        downloadStatusManager.setServerDownloadStatus(adminThreatSeekerVersionEvent);
        logger.info("Received: " + adminThreatSeekerVersionEvent);
    }

    /**
     * @return ServerVersionManager instance
     */
    public ServerVersionManager getServerVersionManager() {
        // Returns the held reference itself, not a copy.
        return serverVersionManager;
    }

    /**
     * @param serverVersionManager - ServerVersionManager instance
     */
    public void setServerVersionManager(ServerVersionManager serverVersionManager) {
        // Takes effect from the next updateServerVersion call; no check rejects null.
        this.serverVersionManager = serverVersionManager;
    }

    /**
     * @return SubscriptionManager instance
     */
    public SubscriptionManager getSubscriptionManager() {
        return subscriptionManager;
    }

    /**
     * @param subscriptionManager - SubscriptionManager instance
     */
    public void setSubscriptionManager(SubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    /**
     * @return DownloadStatusManager instance
     */
    public DownloadStatusManager getDownloadStatusManager() {
        return downloadStatusManager;
    }

    /**
     * @param downloadStatusManager - DownloadStatusManager instance
     */
    public void setDownloadStatusManager(DownloadStatusManager downloadStatusManager) {
        // Replacing this manager redirects only later ThreatSeeker version events; nothing is
        // copied from the old instance.
        this.downloadStatusManager = downloadStatusManager;
    }

    /**
     * @return InfrastructureStatusManager instance
     */
    public InfrastructureStatusManager getInfrastructureStatusManager() {
        return infrastructureStatusManager;
    }

    /**
     * @param infrastructureStatusManager - InfrastructureStatusManager instance
     */
    public void setInfrastructureStatusManager(InfrastructureStatusManager infrastructureStatusManager) {
        // Setting a new instance here changes where later database size events go.
        this.infrastructureStatusManager = infrastructureStatusManager;
    }
}
