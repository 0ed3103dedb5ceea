package com.welrizo.wes.data.update;

import com.welrizo.wes.event.rules.RulesFilteringEvent;

/**
 * Entry point for rules service filtering events, which feed the filtering trend data.
 */
public interface ServerFilteringService {
    /**
     * Add a filtering event into the filtering trend data
     * @param filteringEvent - Filtering event
     */
    void addFilteringEvent(RulesFilteringEvent filteringEvent);
}
