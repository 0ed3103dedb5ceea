/*
 * Routes server measurements to the data managers that store them. Connection counts go to both a
 * trend manager and a current-value manager, queue sizes go to the queue manager, and in-folder
 * sizes and send counts go to the two folder update methods of one folder manager. Each handler
 * forwards the event unchanged, then logs it.
 */
package com.welrizo.wes.data.update;

import com.welrizo.wes.data.connection.ConnectionDataManager;
import com.welrizo.wes.data.folder.FolderDataManager;
import com.welrizo.wes.data.queue.QueueDataManager;
import com.welrizo.wes.data.trend.connection.ConnectionTrendDataManager;
import com.welrizo.wes.event.admin.AdminQueueSizeEvent;
import com.welrizo.wes.event.receive.ReceiveConnectionCountEvent;
import com.welrizo.wes.event.rules.RulesInFolderSizeEvent;
import com.welrizo.wes.event.send.SendCountEvent;

import org.apache.log4j.Logger;

/**
 * Holds four managers supplied once at construction. None has a setter, so they stay fixed for the
 * life of the instance.
 */
public class ServerDataServiceImpl implements ServerDataService {

    /** Logger */
    private static Logger logger = Logger.getLogger(ServerDataServiceImpl.class);

    /** Connection trend data manager */
    private ConnectionTrendDataManager connectionTrendDataManager = null;

    /** Connection data manager */
    private ConnectionDataManager connectionDataManager = null;
    
    /** Queue data manager */
    private QueueDataManager queueDataManager = null;
    
    /** Folder data manager */
    private FolderDataManager folderDataManager = null;

    /**
     * Constructor
     * @param connectionTrendDataManager - connection trend data manager instance
     * @param connectionDataManager - connection data manager instance
     * @param queueDataManager - queue data manager instance
     * @param folderDataManager - folder data manager instance
     */
    public ServerDataServiceImpl(ConnectionTrendDataManager connectionTrendDataManager,
            ConnectionDataManager connectionDataManager,
            QueueDataManager queueDataManager,
            FolderDataManager folderDataManager) {
        this.connectionTrendDataManager = connectionTrendDataManager;
        this.connectionDataManager = connectionDataManager;
        this.queueDataManager = queueDataManager;
        this.folderDataManager = folderDataManager;
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.update.ServerDataService
     *        #updateConnectionCount(com.welrizo.wes.event.receive.ReceiveConnectionCountEvent)
     */
    @Override
    public void updateConnectionCount(ReceiveConnectionCountEvent receiveConnectionCountEvent) {
        // The trend manager is updated first. If it throws, the next line is never reached, so the
        // current connection data also misses this event.
        connectionTrendDataManager.updateConnectionData(receiveConnectionCountEvent);
        connectionDataManager.updateConnectionData(receiveConnectionCountEvent);
        // Checking isInfoEnabled first skips building the message string, and so the event's
        // toString call, whenever info logging is off.
        if (logger.isInfoEnabled())
            logger.info("Received: " + receiveConnectionCountEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.wes.data.update.ServerDataService
     *        #updateQueueSize(com.welrizo.wes.event.admin.AdminQueueSizeEvent)
     */
    @Override
    public void updateQueueSize(AdminQueueSizeEvent adminQueueSizeEvent) {
        queueDataManager.updateQueueData(adminQueueSizeEvent);
        if (logger.isInfoEnabled())
            logger.info("Received: " + adminQueueSizeEvent);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.update
     *        .ServerDataService#updateInFolderSize(com.welrizo.wes.event.rules.RulesInFolderSizeEvent)
     */
    @Override
    public void updateInFolderSize(RulesInFolderSizeEvent rulesInFolderSizeEvent) {
        // In-folder sizes from the rules service and send counts from the send service both land
        // in the same folder manager, through its in and out update methods respectively.
        folderDataManager.updateInFolderData(rulesInFolderSizeEvent);
        if (logger.isInfoEnabled())
            logger.info("Received: " + rulesInFolderSizeEvent);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.update.ServerDataService
     *        #updateSendCount(com.welrizo.wes.event.send.SendCountEvent)
     */
    @Override
    public void updateSendCount(SendCountEvent sendCountEvent) {
        // Like the other handlers, this passes the event through without reading it, so this class
        // checks none of its values.
        folderDataManager.updateOutFolderData(sendCountEvent);
        if (logger.isInfoEnabled())
            logger.info("Received: " + sendCountEvent);
    }
}
