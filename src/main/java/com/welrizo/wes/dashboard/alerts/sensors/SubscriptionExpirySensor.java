package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.ServerSubscription;
import com.welrizo.wes.dashboard.model.Subscription;
import com.welrizo.wes.dashboard.model.SubscriptionType;
import com.welrizo.wes.subscriptions.SubscriptionManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Sensor that looks at WES product subscriptions across the cluster to decide
 * whether an alert state is raised or lowered. 
 * 
 */
public class SubscriptionExpirySensor extends AlertSensorImpl {

    private static Logger logger = Logger.getLogger(SubscriptionExpirySensor.class);

	/*
	 * Warning period = 28 days
	 */
	private static final long warningPeriodMS = 2419200000L;

	private SubscriptionManager subscriptionManager = null;

	public SubscriptionExpirySensor(AlertManager alertManager, SubscriptionManager subscriptionManager) {
		super(alertManager);
		this.subscriptionManager = subscriptionManager;
	}

	/**
	 * Find the earliest subscription expiry date across the cluster
	 * if there is one available and raise or lower the alert on each server
	 */
	@Override
	public void trigger() {
	  // One nearest expiry is applied to every server that has a WES subscription, so they all get
	  // the same severity and day count.
	  Timestamp nearestExpiryTime = getNearestExpiry();
	  // If no server has a WES subscription, no alert is raised or lowered, and any existing alert
	  // state is left as it is.
	  if (nearestExpiryTime != null) {
	    Long now = Calendar.getInstance().getTimeInMillis();
	    // Days remaining are truncated, so an expiry 36 hours away gives 1. The value is 0 once
	    // the subscription has expired.
	    long daysRemaining = getDaysRemaining(now, nearestExpiryTime);
	    for (ServerSubscription serverSubscription: subscriptionManager.getServerSubscriptions()) {
	      Subscription subscription = serverSubscription.getSubscription(SubscriptionType.WES);
	      // Servers without a WES subscription are skipped, and their alert state is left
	      // untouched.
	      if (subscription != null) {
  	      // An expiry exactly equal to now is not yet expired. The warning window opens
  	      // warningPeriodMS (28 × 86,400,000 ms) before expiry. For example, with expiry 10 days
  	      // away the alert is raised as WARN, and after expiry it is raised as ERROR.
  	      boolean expired = now > nearestExpiryTime.getTime();
  	      boolean inWarningPeriod = !expired && (now > (nearestExpiryTime.getTime()-warningPeriodMS));
  	      
          String debugString;
  	      // The alert is lowered only while at least 28 days remain.
  	      if ( !inWarningPeriod && !expired)
  	      {
                  debugString = "Lowering alert "; 
  	          alertManager.lowerAlert(AlertType.SUBSCRIPTION_EXPIRY_PRODUCT, null, serverSubscription.getServer());
  	      }
  	      else
  	      {
                  debugString = "Raising alert ";  
                  alertManager.raiseOrUpdateAlert(AlertType.SUBSCRIPTION_EXPIRY_PRODUCT, 
      	              ( inWarningPeriod ? AlertSeverity.WARN : AlertSeverity.ERROR ), 
      	              null, serverSubscription.getServer(), buildParameters(daysRemaining, nearestExpiryTime));
  	      }
  	      logger.debug(debugString + " for alert " 
  	              + AlertType.SUBSCRIPTION_EXPIRY_PRODUCT.toString() 
  	              + " on server " + serverSubscription.getServer());
	      }
	    }
	  }

	}
	
	/*
	 * Build the alert parameters
	 * @param nearestExpiryTime - the shortest expiry time on any of the servers
	 * @return the alert parameters
	 */
	private List<AlertParameter> buildParameters(long daysRemaining, Timestamp nearestExpiryTime) {
		List<AlertParameter> alertParams = new ArrayList<AlertParameter>();
		
		alertParams.add(new AlertParameter(null, AlertParameterName.EXPIRY_DATE, AlertParameterType.TIME, nearestExpiryTime));
		alertParams.add(new AlertParameter(null, AlertParameterName.EXPIRY_DAYS, AlertParameterType.NUMBER, (int) daysRemaining));
		
		return alertParams;
	}

	/*
	 * Get the number of days remaining
	 * @param now The current time stamp
	 * @param nearestExpiryTime the time stamp past which the subscription is not valid
	 * @return the number of days remaining for the subscription
	 * returns 0 if the subscription is expired
	 */
	private long getDaysRemaining(Long now, Timestamp nearestExpiryTime) {
		long nearestTimeInMillis = nearestExpiryTime.getTime();
		if ( nearestTimeInMillis > now ) {
			// Integer division by 86,400,000 ms per day truncates, so 2.9 days gives 2.
			return ( (nearestTimeInMillis - now) / (1000 * 60 * 60 * 24));
		} 
		return 0L;
	}

	/**
	 * Retrieve the earliest subscription expiry date for WES product subscription
	 * @return the earliest WES expiry date or null if there are no subscriptions
	 */
	private Timestamp getNearestExpiry() {
		Timestamp nearestDate = null;
		for (ServerSubscription serverSubscription: subscriptionManager.getServerSubscriptions()) {
			Subscription subscription = serverSubscription.getSubscription(SubscriptionType.WES);
			if ( subscription != null )
			{
        Timestamp expiryDate = subscription.getExpiryDate();
        // Keeps the earliest date. Ties keep the first one found, and expiryDate must not be null
        // once nearestDate is set.
        if (nearestDate == null || expiryDate.before(nearestDate)) {
          nearestDate = expiryDate;
        }
			}
		}
		return nearestDate;
	}
}
