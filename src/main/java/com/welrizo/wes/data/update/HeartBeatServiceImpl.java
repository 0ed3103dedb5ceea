/*
 * Turns heart-beat events from five kinds of service into status updates. Each handler takes the
 * server name and server time carried by its event, tags them with the matching ServiceType
 * constant, and passes them to the single ServerStatusManager given at construction. The handlers
 * keep no state of their own, so they may be called in any order and any number of times.
 */
package com.welrizo.wes.data.update;

import com.welrizo.wes.event.admin.AdminHeartBeatEvent;
import com.welrizo.wes.event.receive.ReceiveHeartBeatEvent;
import com.welrizo.wes.event.rules.RulesHeartBeatEvent;
import com.welrizo.wes.event.scheduler.SchedulerHeartBeatEvent;
import com.welrizo.wes.event.send.SendHeartBeatEvent;
import com.welrizo.wes.server.status.ServerStatusManager;
import com.welrizo.wes.server.status.ServiceType;

import org.apache.log4j.Logger;

/**
 * The handlers differ only in their event type and the ServiceType constant they send. A new kind
 * of service therefore needs a new interface method, a new handler here and its own constant.
 */
public class HeartBeatServiceImpl implements HeartBeatService {
    
    /** Logger */
    private static Logger logger = Logger.getLogger(HeartBeatServiceImpl.class);
    
    /** Server status manager */
    private ServerStatusManager serverStatusManager = null;

    /**
     * Constructor
     * @param serverStatusManager - server status manager instance
     */
    public HeartBeatServiceImpl(ServerStatusManager serverStatusManager) {
        // No null check is made here. A null manager is accepted and only fails with a
        // NullPointerException when the first heart beat arrives.
        this.serverStatusManager = serverStatusManager;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.update.HeartBeatService
     *        #adminHeartBeat(com.welrizo.wes.event.admin.AdminHeartBeatEvent)
     */
    @Override
    public void adminHeartBeat(AdminHeartBeatEvent adminHeartBeatEvent) {
        // The server time comes from the event itself, not from this host's clock, so the recorded
        // time is the one the sending server reported.
        serverStatusManager.heartBeat(adminHeartBeatEvent.getServerName(), 
                ServiceType.ADMIN, adminHeartBeatEvent.getServerTime());
        // This is logged only after the status update returns, so an exception from the manager
        // leaves no "Received" line for this event.
        logger.info("Received: " + adminHeartBeatEvent);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.update.HeartBeatService
     *        #receiveHeartBeat(com.welrizo.wes.event.receive.ReceiveHeartBeatEvent)
     */
    @Override
    public void receiveHeartBeat(ReceiveHeartBeatEvent receiveHeartBeatEvent) {
        serverStatusManager.heartBeat(receiveHeartBeatEvent.getServerName(), 
                ServiceType.RECEIVE, receiveHeartBeatEvent.getServerTime());
        logger.info("Received: " + receiveHeartBeatEvent);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.update.HeartBeatService
     *        #rulesHeartBeat(com.welrizo.wes.event.rules.RulesHeartBeatEvent)
     */
    @Override
    public void rulesHeartBeat(RulesHeartBeatEvent rulesHeartBeatEvent) {
        serverStatusManager.heartBeat(rulesHeartBeatEvent.getServerName(), 
                ServiceType.RULES, rulesHeartBeatEvent.getServerTime());
        logger.info("Received: " + rulesHeartBeatEvent);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.update.HeartBeatService
     *        #schedulerHeartBeat(com.welrizo.wes.event.scheduler.SchedulerHeartBeatEvent)
     */
    @Override
    public void schedulerHeartBeat(SchedulerHeartBeatEvent schedulerHeartBeatEvent) {
        serverStatusManager.heartBeat(schedulerHeartBeatEvent.getServerName(), 
                ServiceType.SCHEDULER, schedulerHeartBeatEvent.getServerTime());
        logger.info("Received: " + schedulerHeartBeatEvent);
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.data.update.HeartBeatService
     *        #sendHeartBeat(com.welrizo.wes.event.send.SendHeartBeatEvent)
     */
    @Override
    public void sendHeartBeat(SendHeartBeatEvent sendHeartBeatEvent) {
        serverStatusManager.heartBeat(sendHeartBeatEvent.getServerName(), 
                ServiceType.SEND, sendHeartBeatEvent.getServerTime());
        logger.info("Received: " + sendHeartBeatEvent);
    }
}
