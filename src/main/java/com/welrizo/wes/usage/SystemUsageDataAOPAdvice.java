/*
 * Receives filtering and connection-count events and feeds their numbers into a shared
 * SystemUsageDataManager, which keeps the dashboard's totals and per-server activity. A filtering
 * event is routed by its disposition. The isolated flag then picks the isolated or the OK counter
 * before the per-server, per-queue tally is added. A connection-count event adds its denied count
 * to the totals and replaces that server's connection snapshot. The manager must be injected
 * through the setter before any event arrives.
 */
package com.welrizo.wes.usage;

import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.event.receive.ReceiveConnectionCountEvent;
import com.welrizo.wes.event.rules.RulesFilteringEvent;

import org.apache.log4j.Logger;

/**
 * An AOP Advice to cover filtering and connection count events to update dashboard UI data.
 * A specific SystemUsageDataManager is used to update and maintain SystemUsageData 
 * 
 *
 */
public class SystemUsageDataAOPAdvice {
	
	private static Logger logger = org.apache.log4j.Logger.getLogger(SystemUsageDataAOPAdvice.class);
	
	/**
	 * Stays null until setSystemUsageDataManager is called, and both handlers dereference it.
	 */
	private SystemUsageDataManager systemUsageDataManager = null;
	
	public void afterFilteringEvent(RulesFilteringEvent event){
		logger.debug("AOP Aspect - handling filtering event: "+event);
		Long emails = event.getNumber().longValue();
		String serverName = event.getServerName();
		String queueName = event.getQueueName();
		EmailDisposition emailDisposition = event.getDisposition();
		Boolean isolated = event.wasIsolated();
		if (emailDisposition.equals(EmailDisposition.INBOUND)){
			// The flag is unboxed here, so a null isolated value would throw a
			// NullPointerException.
			if (isolated){
				getSystemUsageDataManager().addInboundIsolated(emails);
			} else {
				getSystemUsageDataManager().addInboundOK(emails);
			}
			getSystemUsageDataManager().addInboundFilteringActivityData(serverName, queueName, emails);
		} else if (emailDisposition.equals(EmailDisposition.OUTBOUND)){
			if (isolated){
				getSystemUsageDataManager().addOutboundIsolated(emails);
			} else {
				getSystemUsageDataManager().addOutboundOK(emails);
			}
			getSystemUsageDataManager().addOutboundFilteringActivityData(serverName, queueName, emails);
		} else {
			// For any other disposition, neither the counters nor the activity data change.
			logger.warn("Unrecognised email disposition: "+emailDisposition);
		}
	}
	
	public void afterConnectionCountEvent(ReceiveConnectionCountEvent event){
		logger.debug("AOP Aspect - handling connection count event: "+event);
		// Denied connections accumulate in the totals, while the next call replaces the server's
		// allowed and denied figures rather than adding to them.
		getSystemUsageDataManager().addInboundDenied(event.getDenied());
		getSystemUsageDataManager().updateConnectionActivityData(event.getServerName(), event.getDenied(), event.getAccepted());
	}

	/**
	 * @return the systemUsageDataManager
	 */
	public SystemUsageDataManager getSystemUsageDataManager() {
		return systemUsageDataManager;
	}
	
	/**
	 * @param systemUsageDataManager the systemUsageDataManager to set
	 */
	public void setSystemUsageDataManager(SystemUsageDataManager systemUsageDataManager) {
		this.systemUsageDataManager = systemUsageDataManager;
	}

}
