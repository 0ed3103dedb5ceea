/*
 * Defines tracking of each server's download status. An admin version event sets a server's
 * versions in one go, scheduler success and failure events change a single component, and statuses
 * are read by server name or as a collection.
 */
package com.welrizo.wes.server.download;

import com.welrizo.wes.dashboard.model.ServerDownloadStatus;
import com.welrizo.wes.event.admin.AdminThreatSeekerVersionEvent;
import com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateFailedEvent;
import com.welrizo.wes.event.scheduler.SchedulerThreatSeekerUpdateSuccessEvent;

import java.util.Collection;

public interface DownloadStatusManager {

	public Collection<ServerDownloadStatus> getServerDownloadStatuses();

	public ServerDownloadStatus getServerDownloadStatus(String serverName);

	public void setServerDownloadStatus(AdminThreatSeekerVersionEvent event);

	public void updateServerDownloadStatus(SchedulerThreatSeekerUpdateSuccessEvent event);

	public void updateServerDownloadStatus(SchedulerThreatSeekerUpdateFailedEvent event);

}
