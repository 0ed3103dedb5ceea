package com.welrizo.wes.data.update;

import com.welrizo.wes.event.admin.AdminDataBaseSizeEvent;
import com.welrizo.wes.event.admin.AdminServerVersionEvent;
import com.welrizo.wes.event.admin.AdminThreatSeekerVersionEvent;
import com.welrizo.wes.event.scheduler.SchedulerSubscriptionCheckEvent;

/**
 * Entry point for server information events covering database size, subscription, server version
 * and ThreatSeeker version.
 */
public interface ServerInfoService {
    /**
     * Accept database size event and update database size data
     * @param databaseSizeEvent - Database size event
     */
    void updateDataBaseSize(AdminDataBaseSizeEvent databaseSizeEvent);
    
    /**
     * Accept subscription check event and update server subscription information
     * @param subscriptionCheckEvent - Subscription check event
     */
    void updateSubscription(SchedulerSubscriptionCheckEvent subscriptionCheckEvent);
    
    /**
     * Accept a server version event and update the server
     * @param serverVersionEvent - server version event
     */
    void updateServerVersion(AdminServerVersionEvent serverVersionEvent);
    
    /**
     * Accept a threatseeker event and update the download status manager
     * @param threatSeekerVersionEvent - ThreatSeeker version event
     */
    void updateThreatSeekerVersion(AdminThreatSeekerVersionEvent threatSeekerVersionEvent);
}
