/*
 * Feeds each filtering event from the rules service into the shared FilteringTrendDataManager, the
 * manager type that ThreatGroupDataManagerImpl also reads trend data from, then logs the event.
 */
package com.welrizo.wes.data.update;

import com.welrizo.wes.data.trend.filtering.FilteringTrendDataManager;
import com.welrizo.wes.event.rules.RulesFilteringEvent;

import org.apache.log4j.Logger;

public class ServerFilteringServiceImpl implements ServerFilteringService {

    /** Logger */
    private static Logger logger = Logger.getLogger(ServerFilteringServiceImpl.class);
    
    /** Filtering trend data manager */
    private FilteringTrendDataManager filteringTrendDataManager = null;

    /**
     * Constructor
     * @param filteringTrendDataManager - filtering trend data manager instance
     */
    public ServerFilteringServiceImpl(FilteringTrendDataManager filteringTrendDataManager) {
        this.filteringTrendDataManager = filteringTrendDataManager;
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.update.ServerFilteringService
     *        #addFilteringEvent(com.welrizo.wes.event.rules.RulesFilteringEvent)
     */
    @Override
    public void addFilteringEvent(RulesFilteringEvent rulesFilteringEvent) {
        // The event is handed over whole, and the log line follows only if the update returns
        // normally.
        filteringTrendDataManager.updateFilteringData(rulesFilteringEvent);
        logger.info("Received: " + rulesFilteringEvent);

    }
}
