package com.welrizo.wes.data.update;

import com.welrizo.wes.event.admin.AdminQueueSizeEvent;
import com.welrizo.wes.event.receive.ReceiveConnectionCountEvent;
import com.welrizo.wes.event.rules.RulesInFolderSizeEvent;
import com.welrizo.wes.event.send.SendCountEvent;

/**
 * Entry point for periodic size and count events from the admin, receive, rules and send services.
 */
public interface ServerDataService {
    /**
     * Accept connection count event and update data in connection data managers
     * @param connectionCountEvent - Connection count event
     */
    void updateConnectionCount(ReceiveConnectionCountEvent connectionCountEvent);
    
    /**
     * Accept queue size event and update data in queue data manager
     * @param queueSizeEvent - Queue size event
     */
    void updateQueueSize(AdminQueueSizeEvent queueSizeEvent);
    
    /**
     * Accept in folder size event and update data in folder data manager
     * @param inFolderSizeEvent - In Folder size event
     */
    void updateInFolderSize(RulesInFolderSizeEvent inFolderSizeEvent);
    
    /**
     * Accept send count event and update data in folder data manager
     * @param sendCountEvent - Send count event
     */
    void updateSendCount(SendCountEvent sendCountEvent);
}
