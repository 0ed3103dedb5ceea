package com.welrizo.wes.data.queue;

import com.welrizo.wes.dashboard.model.ServerQueueData;
import com.welrizo.wes.event.admin.AdminQueueSizeEvent;

/**
 * Gives access to the ServerQueueData object for a particular server and
 * updates it from queue size events.
 */
public interface QueueDataManager {

    public ServerQueueData getServerQueueData(String serverName);
    
    /**
     * Returns the entry updated most recently, or null when there is none.
     */
    public ServerQueueData getLatestServerQueueData();
    
    public void updateQueueData(AdminQueueSizeEvent adminQueueSizeEvent);
    
}
