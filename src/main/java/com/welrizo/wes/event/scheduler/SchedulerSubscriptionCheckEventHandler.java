/*
 * Converts a subscription-check JMS map message into a SchedulerSubscriptionCheckEvent for
 * ServerInfoService.updateSubscription. processMessage reads an integer status for each of WES,
 * AVA and VIA, plus a WES expiry in seconds. It maps each status through
 * SubscriptionStatus.getStatusByOrdinal, wraps the results in Subscription objects, and attaches
 * them to the event with the header data and a local receive time. Any exception, including one
 * from a failed field read or a non-map message, is logged as a warning with the message and
 * swallowed.
 */
package com.welrizo.wes.event.scheduler;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.dashboard.model.Subscription;
import com.welrizo.wes.dashboard.model.SubscriptionStatus;
import com.welrizo.wes.dashboard.model.SubscriptionType;
import com.welrizo.wes.data.update.ServerInfoService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.util.Calendar;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 * Event Handler for Scheduler Subscription Check notifications.
 * 
 */
public class SchedulerSubscriptionCheckEventHandler implements WesEventHandler {

	private static Logger logger = Logger.getLogger(SchedulerSubscriptionCheckEventHandler.class);

	// Message field name for WES subscription status
	private static final String WES_STATUS_FN = "WES Status";

	// Message field name for WES subscription expiry date
	private static final String WES_EXPIRY_FN = "WES Expiry";

	// Message field name for AVA subscription status
	private static final String AVA_STATUS_FN = "AVA Status";

	// Message field name for VIA subscription status
	private static final String VIA_STATUS_FN = "VIA Status";

	private ServerInfoService serverInfoService = null;

	/**
	 * @param serverInfoService
	 */
	public SchedulerSubscriptionCheckEventHandler(ServerInfoService serverInfoService) {
		super();
		this.serverInfoService = serverInfoService;
	}

	@Override
	public Integer getEventId() {
		return WesEventType.SCHEDULER_SUBSCRIPTION_CHECK_EVENT_ID;
	}

	@Override
	public String getEventName() {
		return "Scheduler Subscription Check Event";
	}

	@Override
	public void processMessage(Message message) {
		try {
			WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);
			MapMessage mapMessage = (MapMessage) message;

			// Extract WES Subscription information
			Integer wesStatus = mapMessage.getInt(WES_STATUS_FN);
			// The expiry is held as a long, so the multiplication below runs in 64-bit arithmetic:
			// 1,700,000,000 seconds becomes 1,700,000,000,000 milliseconds, which would overflow
			// an int.
			Long wesExpiry = mapMessage.getLong(WES_EXPIRY_FN);

			// WES alone gets a timestamp built from the expiry field as the fourth argument, while
			// AVA and VIA pass null there; the first argument is null for all three.
			Subscription wesSubscription = new Subscription(null, SubscriptionType.WES, SubscriptionStatus.getStatusByOrdinal(wesStatus), WesTimestampHelper.getTimestamp(wesExpiry * 1000)); 	// JMS expiry date is represented as seconds since epoch.  Java requires epoch in milliseconds
						                    
			// Extract AVA Subscription information
			Integer avaStatus = mapMessage.getInt(AVA_STATUS_FN);
			Subscription avaSubscription = new Subscription(null, SubscriptionType.AVA, SubscriptionStatus.getStatusByOrdinal(avaStatus), null);
			              
			// Extract VIA Subscription information
			Integer viaStatus = mapMessage.getInt(VIA_STATUS_FN);
			Subscription viaSubscription = new Subscription(null, SubscriptionType.VIA, SubscriptionStatus.getStatusByOrdinal(viaStatus), null);

			SchedulerSubscriptionCheckEvent schedulerSubscriptionCheckEvent = new SchedulerSubscriptionCheckEvent();
			schedulerSubscriptionCheckEvent.setEventId(this.getEventId());
			schedulerSubscriptionCheckEvent.setEventName(this.getEventName());
			schedulerSubscriptionCheckEvent.setReceived(Calendar.getInstance().getTimeInMillis());
			schedulerSubscriptionCheckEvent.setServerName(msgHeader.getServer());
			schedulerSubscriptionCheckEvent.setServerTime(msgHeader.getTime());
			// All three subscriptions must be set here, since the event's toString dereferences
			// each of them.
			schedulerSubscriptionCheckEvent.setWesSubscription(wesSubscription);
			schedulerSubscriptionCheckEvent.setAvaSubscription(avaSubscription);
			schedulerSubscriptionCheckEvent.setViaSubscription(viaSubscription);

			// The event is handed over only after every field read has succeeded; a failure in any
			// earlier read means nothing reaches ServerInfoService.
			serverInfoService.updateSubscription(schedulerSubscriptionCheckEvent);
		} catch (Exception e) {
			logger.warn("Couldn't process the incoming message: " + e.getMessage());
			logger.warn(message);
		}
	}
}
