package com.welrizo.wes.data.update;

import com.welrizo.wes.event.admin.AdminHeartBeatEvent;
import com.welrizo.wes.event.receive.ReceiveHeartBeatEvent;
import com.welrizo.wes.event.rules.RulesHeartBeatEvent;
import com.welrizo.wes.event.scheduler.SchedulerHeartBeatEvent;
import com.welrizo.wes.event.send.SendHeartBeatEvent;

/**
 * Receives the periodic heart beats of the admin, receive, rules, scheduler and send services.
 * Each method records one beat for the server named in the event under that service type.
 */
public interface HeartBeatService {
        
    /**
     * Handles an admin service heart beat.  Updates server status with heart beat timestamp
     * @param adminHeartBeatEvent - admin heart beat event
     */
    void adminHeartBeat(AdminHeartBeatEvent adminHeartBeatEvent);
    
    /**
     * Handles a receive service heart beat. Updates server status with heart beat timestamp
     * @param receiveHeartBeatEvent - receive heart beat event
     */
    void receiveHeartBeat(ReceiveHeartBeatEvent receiveHeartBeatEvent);
    
    /**
     * Handles a rules service heart beat. Updates server status with heart beat timestamp
     * @param rulesHeartBeatEvent - rules heart beat event
     */
    void rulesHeartBeat(RulesHeartBeatEvent rulesHeartBeatEvent);
    
    /**
     * Handles a scheduler service heart beat. Updates server status with heart beat timestamp
     * @param schedulerHeartBeatEvent - scheduler heart beat event
     */
    void schedulerHeartBeat(SchedulerHeartBeatEvent schedulerHeartBeatEvent);
    
    /**
     * Handles a send service heart beat. Updates server status with heart beat timestamp
     * @param sendHeartBeatEvent - send heart beat event
     */
    void sendHeartBeat(SendHeartBeatEvent sendHeartBeatEvent);
}
