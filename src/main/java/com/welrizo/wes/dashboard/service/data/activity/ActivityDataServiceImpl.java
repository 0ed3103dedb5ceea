package com.welrizo.wes.dashboard.service.data.activity;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.configuration.DashboardConfigManager;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroupType;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.data.trend.ConnectionState;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.usage.SystemUsageDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Totals raw activity counts from SystemUsageDataManager across the chosen servers, and groups
 * filtering counts by threat group.
 */
public class ActivityDataServiceImpl implements ActivityDataService {

    private static Logger logger = Logger.getLogger(ActivityDataServiceImpl.class);
    
    private SystemUsageDataManager systemUsageDataManager = null;
    private DashboardConfigManager dashboardConfigManager = null;
    private DashboardEntityManager dashboardEntityManager = null;

    /**
     * All collaborators stay null until their setters are called.
     */
    public ActivityDataServiceImpl() {
        
    }
    
    public ActivityDataServiceImpl(SystemUsageDataManager systemUsageDataManager, DashboardConfigManager dashboardConfigManager, DashboardEntityManager dashboardEntityManager) {
        this.systemUsageDataManager = systemUsageDataManager;
        this.dashboardConfigManager = dashboardConfigManager;
        this.dashboardEntityManager = dashboardEntityManager;
    }
    
    public Map<ConnectionState, Long> getConnectionActivityData(String server) {
        logger.debug("Getting Connection activity data for server: "+server);
        
        // create a map to return data in.
        Map<ConnectionState,Long> returnData = new HashMap<ConnectionState,Long>(0);
        // Both states start at zero, so the sums below never unbox a null and the result always
        // holds both keys, even when there is no data.
        returnData.put(ConnectionState.ALLOWED, 0l);
        returnData.put(ConnectionState.DENIED, 0l);
        // get the activity data from the system usage data manager
        Map<String, Map<ConnectionState, Long>> data = getSystemUsageDataManager().getConnectionActivityData();

        // define which servers need to be considered.
        List<String> servers = new ArrayList<String>(0);
        // An empty name selects every server. A name that is absent from the data leaves both
        // counts at zero, and a null name throws.
        if (server.isEmpty()) {
            servers.addAll(data.keySet());
        } else {
            servers.add(server);
        }
        // iterate through the servers in the data
        for(String serverName : data.keySet()) {
            // if the server is one that needs to be considered.
            if (servers.contains(serverName)) {
                // Get the current value and add the value to it.
                Long allowed = returnData.get(ConnectionState.ALLOWED);
                // Each server entry must carry both states, or unboxing throws. Example: with an
                // empty name, server a {ALLOWED 5, DENIED 1} plus server b {ALLOWED 3, DENIED 2}
                // gives ALLOWED 8, DENIED 3.
                allowed = allowed + data.get(serverName).get(ConnectionState.ALLOWED);
                returnData.put(ConnectionState.ALLOWED, allowed);
                
                Long denied = returnData.get(ConnectionState.DENIED);
                denied = denied + data.get(serverName).get(ConnectionState.DENIED);
                returnData.put(ConnectionState.DENIED, denied);
            }
        }
        
        return returnData;
    }

    public Map<ThreatGroup, Long> getInboundFilteringActivityData(String server) {
        logger.debug("Getting Inbound Filtering Activity Data for server: "+server);
        // create a map to store the data in to be returned.
        Map<ThreatGroup, Long> returnData = new HashMap<ThreatGroup, Long>(0);
        // pre-fill all active threat groups with zero counts.
        for (ThreatGroup threatGroup : dashboardConfigManager.getActiveThreatGroups(EmailDisposition.INBOUND)) {
            // Only active groups get a key. Counts for queues that map to an inactive group are
            // dropped by the containsKey check below.
            returnData.put(threatGroup,0l);
        }
        // retrieve the data from the system usage data manager
        Map<String, Map<String, Long>> data = systemUsageDataManager.getInboundFilteringActivityData();
        // keeps a list of servers that need to be considered.
        List<String> servers = new ArrayList<String>(0);
        // if the server name is empty then add all.
        if (server.isEmpty()) {
            servers.addAll(data.keySet());
        } else {
            // add the one specified.
            servers.add(server);
        }
        // iterate through the servers in the data.
        for(String serverName : data.keySet()) {
            // if the server is one to be considered
            if (servers.contains(serverName)) {
                // for each of the queues within the server data.
                Map<String, Long> serverData = data.get(serverName);
                // Several queues can map to the same group, so their counts add up; for example,
                // queues of 4 and 6 in one group give 10.
                for (String queueName : serverData.keySet()) {
                    // get the queue object based on the queue name.
                    Queue queue = dashboardEntityManager.getQueue(queueName);
                    // get the threat group for the queue.
                    ThreatGroup queueThreatGroup = findThreatGroupForQueue(EmailDisposition.INBOUND, queue);
                    // if the threat group is in the list of data items that needs to be returned.
                    if (returnData.containsKey(queueThreatGroup)) {
                        Long count = returnData.get(queueThreatGroup);
                        Long newValue = serverData.get(queueName);
                        // add the values together.
                        returnData.put(queueThreatGroup, count + newValue);
                    }
                }
            }
        }
        
        return returnData;
    }

    /**
     * Same steps as the inbound method, using OUTBOUND groups and outbound data.
     */
    public Map<ThreatGroup, Long> getOutboundFilteringActivityData(String server) {
        logger.debug("Getting Outbound Filtering Activity Data for server: "+server);
        // create a map to return data in.
        Map<ThreatGroup, Long> returnData = new HashMap<ThreatGroup, Long>(0);
        // pre-populate active threat groups with zero counts.
        for (ThreatGroup threatGroup : dashboardConfigManager.getActiveThreatGroups(EmailDisposition.OUTBOUND)) {
            returnData.put(threatGroup,0l);
        }   
        // retrieve raw data.
        Map<String, Map<String, Long>> data = systemUsageDataManager.getOutboundFilteringActivityData();
        // list of servers to be considered.
        List<String> servers = new ArrayList<String>(0);
        // if the server name is empty then add all
        if (server.isEmpty()) {
            servers.addAll(data.keySet());
        } else {
            // otherwise just add the one specified.
            servers.add(server);
        }
        // for each of the servers
        for(String serverName : data.keySet()) {
            // if it is a server to be considered
            if (servers.contains(serverName)) {
                // get the queues data
                Map<String, Long> serverData = data.get(serverName);
                // for each of the queues
                for (String queueName : serverData.keySet()) {
                    // get the queue object based on the queue name.
                    Queue queue = dashboardEntityManager.getQueue(queueName);
                    // get the threat group
                    ThreatGroup queueThreatGroup = findThreatGroupForQueue(EmailDisposition.OUTBOUND, queue);
                    // if the threat group is one that should be in the returnData 
                    if (returnData.containsKey(queueThreatGroup)) {
                        // get the current count for threat group.
                        Long count = returnData.get(queueThreatGroup);
                        // the new data value for the queue
                        Long newValue = serverData.get(queueName);
                        // add them together and store them against the threat group.
                        returnData.put(queueThreatGroup, count + newValue);
                    }
                }
            }
        }
        
        return returnData;
    }

    public SystemUsageDataManager getSystemUsageDataManager() {
        return systemUsageDataManager;
    }

    public void setSystemUsageDataManager(SystemUsageDataManager systemUsageDataManager) {
        this.systemUsageDataManager = systemUsageDataManager;
    }

    public DashboardConfigManager getDashboardConfigManager() {
        return dashboardConfigManager;
    }

    public void setDashboardConfigManager(DashboardConfigManager dashboardConfigManager) {
        this.dashboardConfigManager = dashboardConfigManager;
    }

    public void setDashboardEntityManager(DashboardEntityManager dashboardEntityManager) {
        this.dashboardEntityManager = dashboardEntityManager;
    }

    /**
     * Returns the first NORMAL group that contains the queue, or the first OK group when the queue
     * name is empty. Failing both, it returns the last OTHER group seen, or null if there is none.
     * Matching with contains relies on Queue equality.
     */
    private ThreatGroup findThreatGroupForQueue(EmailDisposition disposition, Queue queue) {
        List<ThreatGroup> threatGroups = dashboardConfigManager.getThreatGroups(disposition);
        ThreatGroup queueThreatGroup = null, otherThreatGroup = null;
        
        for (ThreatGroup threatGroup : threatGroups) {
            // if the group is normal and contains the queue
            if ((threatGroup.getType() == ThreatGroupType.NORMAL) && threatGroup.getQueues().contains(queue)) {
                // remember the matching threat group and stop searching
                queueThreatGroup = threatGroup;
            } else if ((threatGroup.getType() == ThreatGroupType.OK) && queue.getQueueName().equals("")) {
                // if the queue name is "" and the ThreatGroupType is OK then use this group
                queueThreatGroup = threatGroup;
            } else if (threatGroup.getType() == ThreatGroupType.OTHER) {
                // Scanning goes on after an OTHER group, because a later NORMAL or OK match still
                // takes precedence.
                otherThreatGroup = threatGroup;
            }
            
            // The first match ends the search, so when a queue sits in two NORMAL groups the order
            // of the group list decides which one wins.
            if (queueThreatGroup != null)
                break;
        }
        // if no matching threat group was found, fall back to the threat group of type OTHER
        if (queueThreatGroup == null)
            queueThreatGroup = otherThreatGroup;
        
        return queueThreatGroup;
    }
}
