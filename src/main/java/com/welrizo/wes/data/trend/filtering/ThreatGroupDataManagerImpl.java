package com.welrizo.wes.data.trend.filtering;

import com.welrizo.wes.dashboard.configuration.DashboardConfigManager;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroupType;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.data.trend.TrendInterval;
import com.welrizo.wes.data.trend.TrendIntervalType;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Rolls the per-queue filtering trend data up into one series per active threat group. The default
 * constructor leaves both managers null, so the setters must be called before any trend method is
 * used.
 */
public class ThreatGroupDataManagerImpl implements ThreatGroupDataManager {
    
    /** Logger */
    private static Logger logger = Logger.getLogger(ThreatGroupDataManagerImpl.class);
    
    /** Dashboard config manager for getting threat group config data */
    private DashboardConfigManager dashboardConfigManager = null;
    
    /** Filtering trend data manager for accessing filtering data */
    private FilteringTrendDataManager filteringTrendDataManager = null;

    /**
     * Default constructor
     */
    public ThreatGroupDataManagerImpl() { }

    /**
     * Constructor
     * @param dashboardConfigManager - Dashboard config manager instance
     * @param filteringTrendDataManager = Filtering trend data manager instance
     */
    public ThreatGroupDataManagerImpl(DashboardConfigManager dashboardConfigManager,
            FilteringTrendDataManager filteringTrendDataManager) {
        this.dashboardConfigManager = dashboardConfigManager;
        this.filteringTrendDataManager = filteringTrendDataManager;
    }

    /**
     * @param serverName - Server name
     * @param intervalType - Interval type
     * @param disposition - Email disposition
     * @return Map of threat groups and Maps of timestamps and values
     */
    @Override
    public Map<ThreatGroup, Map<Timestamp, Long>> getThreatGroupTrendData(String serverName,
            TrendIntervalType intervalType, EmailDisposition disposition) {
        
        logger.debug("Building Threat Group data...");
        
        // Select the trend interval based on the user selection
        TrendInterval interval = filteringTrendDataManager.getTrendInterval(intervalType);
        
        // Required objects
        List<FilteringTrendData> trendDataList = getFilteringTrendDataManager()
            .getTrendData(serverName, disposition, interval.getType());
        // All threat groups, not just the active ones, are searched so that a queue still resolves
        // to its real parent. Data for a queue whose parent is inactive is then dropped by the
        // active check below, rather than falling into the "Other" group.
        List<ThreatGroup> threatGroups = getDashboardConfigManager().getThreatGroups(disposition);
        // Every active group is prefilled with a zero for each point of the series, so a group
        // with no data still returns a full series. The keys of this map also act as the set of
        // active groups further down.
        Map<ThreatGroup, Map<Timestamp, Long>> returnData = constructDataMap(
                getDashboardConfigManager().getActiveThreatGroups(disposition), interval);
        // Caches each queue's parent group so the linear search runs once per distinct queue, not
        // once per data object. The cache relies on Queue equality and hashing. containsKey is
        // used because a null lookup result is cached too.
        Map<Queue, ThreatGroup> queueThreatGroupXref = new HashMap<Queue, ThreatGroup>(0);
        
        // Loop through all the trend data objects (a trend data object contains one server+queue's 
        // trend data) and aggregate all the data points into the parent threat group.
        for (FilteringTrendData trendData : trendDataList) {
            if (null != trendData) {
                logger.debug("Found data for server= " + trendData.getServer().getServerName()
                        + " Queue= " + trendData.getQueue().getQueueName());
                // Determine parent threat group for this hint data instance
                Queue queue = trendData.getQueue();
                ThreatGroup threatGroup = null;
                if (queueThreatGroupXref.containsKey(queue)) {
                    threatGroup = queueThreatGroupXref.get(queue);
                } else {
                    threatGroup = findThreatGroupByQueue(queue, threatGroups);
                    queueThreatGroupXref.put(queue, threatGroup);
                }
                logger.debug("Threat group for this data is: "
                        + (threatGroup == null ? null : threatGroup.getName()));
                // Only write data for active threat groups
                if (returnData.containsKey(threatGroup)) {
                    logger.debug("Threat Group is active.");
                    // Loop through all the datapoints and aggregate them
                    for (Long intervalStartMillis : interval.getIntervalSeries(WesTimestampHelper
                            .getTimestamp().getTime(), interval.getMaxPoints())) {
                        // Ensure we have data for this datapoint
                        Timestamp intervalStart = WesTimestampHelper.getTimestamp(intervalStartMillis);
                        // Data is added only where the timestamp key equals a series point. Points
                        // the trend data lacks keep the zero set by constructDataMap.
                        if (trendData.getData().containsKey(intervalStart)) {
                            // Get data point value for the hint
                            Long newData = trendData.getData().get(intervalStart);
                            // Starts from 0 if the group's map has no entry for this point, so the
                            // sum never reads a null.
                            Long currentValue = 0L;
                            if (returnData.get(threatGroup).containsKey(intervalStart)) {
                                currentValue = returnData.get(threatGroup).get(intervalStart);
                            }
                            // Sums all queues of one group at the same point. For example, two
                            // queues in the same group with 5 and 7 at one timestamp give 12.
                            returnData.get(threatGroup).put(intervalStart,
                                    currentValue + newData.longValue());
                            logger.debug("Found data for: " + intervalStart + " new value= "
                                    + (currentValue.longValue() + newData.longValue()));
                        }
                    }
                }
            }
        }
        
        logger.debug("Finished building Threat Group data.");
        return returnData;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.trend.filtering.ThreatGroupDataManager
     *      #getInboundThreatGroups()
     */
    @Override
    public List<ThreatGroup> getInboundThreatGroups() {
        // Only active inbound groups are returned, the same set that gets a series in
        // getThreatGroupTrendData.
        return dashboardConfigManager.getActiveThreatGroups(EmailDisposition.INBOUND);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.trend.filtering.ThreatGroupDataManager
     *      #getOutboundThreatGroups()
     */
    @Override
    public List<ThreatGroup> getOutboundThreatGroups() {
        // Only active outbound groups are returned.
        return dashboardConfigManager.getActiveThreatGroups(EmailDisposition.OUTBOUND);
    }
    
    /* (non-Javadoc)
     * @see com.welrizo.wes.data.trend.filtering.ThreatGroupDataManager
     *      #getTrendInterval(TrendIntervalType type)
     */
    @Override
    public TrendInterval getTrendInterval(TrendIntervalType type) {
        return filteringTrendDataManager.getTrendInterval(type);
    }

    /**
     * Constructs a data map with data points for each active threat group, filled with 0s
     * @param activeThreatGroups - List of active threat groups
     * @param interval - Trend interval supplying the data points
     * @return 0 filled data map with all active threat groups represented
     */
    private Map<ThreatGroup, Map<Timestamp, Long>> constructDataMap(List<ThreatGroup> activeThreatGroups,
            TrendInterval interval) {
        // The result has one map per active group and one zero entry per series point. For
        // example, 3 active groups and 24 max points give 3 maps of up to 24 entries. Distinct
        // timestamps are assumed, since equal ones collapse into one key.
        Map<ThreatGroup, Map<Timestamp, Long>> dataMap = new HashMap<ThreatGroup, Map<Timestamp, Long>>(0);
        for (ThreatGroup threatGroup : activeThreatGroups) {
            Map<Timestamp, Long> threatGroupData = new HashMap<Timestamp, Long>(0);
            for (Long millis : interval.getIntervalSeries(WesTimestampHelper.getTimestamp()
                    .getTime(), interval.getMaxPoints())) {
                threatGroupData.put(WesTimestampHelper.getTimestamp(millis), 0L);
            }
            dataMap.put(threatGroup, threatGroupData);
        }
        return dataMap;
    }
    
    /**
     * Finds the parent threat group for a given queue. Returns "OK" threat group if 
     * the queue is the default queue, or the "Other" threat group if no threat group
     * could be found for the given queue
     * @param queue - Queue to search
     * @param threatGroups - List of all threat groups, used for find parent
     * @return Parent threat group (or "Other" threat group by default)
     */
    private ThreatGroup findThreatGroupByQueue(Queue queue, List<ThreatGroup> threatGroups) {
        // Precedence is the first group in list order that matches. A NORMAL group matches if it
        // lists the queue, and the OK group matches if the queue name is empty. The OTHER group is
        // only remembered as a fallback. If no group matches and there is no OTHER group, null is
        // returned.
        ThreatGroup queueThreatGroup = null;
        ThreatGroup otherThreatGroup = null;
        for (ThreatGroup threatGroup : threatGroups) {
            if ((threatGroup.getType() == ThreatGroupType.NORMAL)
                    && (threatGroup.getQueues().contains(queue))) {
                queueThreatGroup = threatGroup;
            } else if ((threatGroup.getType() == ThreatGroupType.OK)
                    && (queue.getQueueName().equals(""))) {
                // If the queue is the default queue, return OK threat group
                queueThreatGroup = threatGroup;
            } else if ((threatGroup.getType() == ThreatGroupType.OTHER)) {                
                // We found the "Other" threat group
                otherThreatGroup = threatGroup;
            }
            // Stops at the first match, so a queue listed in two NORMAL groups goes to the one
            // that appears earlier in the list.
            if (queueThreatGroup != null) break;
        }
        
        // If we couldn't find a parent threat group for the given queue, use "Other" threat group
        if (queueThreatGroup == null) queueThreatGroup = otherThreatGroup;
        
        return queueThreatGroup;
    }
    
    /**
     * @return DashboardConfigManager instance
     */
    public DashboardConfigManager getDashboardConfigManager() {
        return dashboardConfigManager;
    }

    /**
     * @param dashboardConfigManager - DashboardConfigManager instance
     */
    public void setDashboardConfigManager(DashboardConfigManager dashboardConfigManager) {
        this.dashboardConfigManager = dashboardConfigManager;
    }

    /**
     * @return FilteringTrendDataManager instance
     */
    public FilteringTrendDataManager getFilteringTrendDataManager() {
        return filteringTrendDataManager;
    }

    /**
     * @param filteringTrendDataManager - FilteringTrendDataManager instance
     */
    public void setFilteringTrendDataManager(FilteringTrendDataManager filteringTrendDataManager) {
        this.filteringTrendDataManager = filteringTrendDataManager;
    }
}
