package com.welrizo.wes.dashboard;

import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.Server;

import java.util.List;

/** Manages JPA entities */
public interface DashboardEntityManager {

    /**
     * Gets a queue
     * @param queueName the queue name
     * @return queue
     */
    Queue getQueue(String queueName);

    /**
     * Gets the dashboard
     * @return dashboard
     */
    Dashboard getDashboard();

    /**
     * Gets all servers
     * @return all servers
     */
    List<Server> getServers();

    /**
     * Gets a server
     * @param serverName the server name
     * @return server
     */
    Server getServer(String serverName);
}
