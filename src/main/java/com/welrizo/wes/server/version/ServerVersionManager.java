/*
 * Holds the reported software and OS versions of each server, which can be looked up by name,
 * listed, or updated from admin version events.
 */
package com.welrizo.wes.server.version;

import com.welrizo.wes.dashboard.model.ServerVersion;
import com.welrizo.wes.event.admin.AdminServerVersionEvent;

import java.util.List;

/**
 * ServerVersionManager
 */
public interface ServerVersionManager {
    public ServerVersion getServerVersion(String serverName);
    public List<ServerVersion> getServerVersion();
    public void updateServerVersion(AdminServerVersionEvent adminServerVersionEvent);
}
