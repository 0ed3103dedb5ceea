/*
 * Flattens a server subscription into dashboard values: whether the WES, AVA and VIA subscriptions
 * have SUBSCRIBED status, and how many whole days remain until the WES expiry. All of the work
 * happens in the constructor; the setters only overwrite its results.
 */
package com.welrizo.wes.dashboard.service.data.version;

import com.welrizo.wes.dashboard.model.ServerSubscription;
import com.welrizo.wes.dashboard.model.Subscription;
import com.welrizo.wes.dashboard.model.SubscriptionStatus;
import com.welrizo.wes.dashboard.model.SubscriptionType;

import java.util.Calendar;

public class ServerSubscriptionDTO {

	private Integer daysToExpiry;
	private Boolean wesSubscribed;
	private Boolean avaSubscribed;
	private Boolean viaSubscribed;
	
	public ServerSubscriptionDTO(ServerSubscription serverSubscription) {
		
		// These defaults stay when a subscription type is absent: not subscribed, and -1 days when
		// there is no WES subscription.
		daysToExpiry = -1;
		wesSubscribed = false;
		avaSubscribed = false;
		viaSubscribed = false;
		
		Subscription wesSubscription = serverSubscription.getSubscription(SubscriptionType.WES);
		if (wesSubscription != null) {
			setWesSubscribed(wesSubscription.getStatus() == SubscriptionStatus.SUBSCRIBED);
			
			// Milliseconds in one day, 86,400,000, which fits in an int.
			Integer oneDayInMillis = 1000 * 60 * 60 * 24;
			
			Long now = Calendar.getInstance().getTimeInMillis();
			Long wesExpiry = wesSubscription.getExpiryDate().getTime();
			// Integer division truncates toward zero: 36 hours left gives 1, 12 hours past expiry
			// gives 0, and 30 hours past gives -1, the same value as the no-subscription default.
			setDaysToExpiry(
				new Long((wesExpiry.longValue() - now.longValue()) / oneDayInMillis.intValue()).intValue());
		}
		
		Subscription avaSubscription = serverSubscription.getSubscription(SubscriptionType.AVA);
		if (avaSubscription != null) {
			setAvaSubscribed(avaSubscription.getStatus() == SubscriptionStatus.SUBSCRIBED);
		}
		
		Subscription viaSubscription = serverSubscription.getSubscription(SubscriptionType.VIA);
		if (viaSubscription != null) {
			setViaSubscribed(viaSubscription.getStatus() == SubscriptionStatus.SUBSCRIBED);
		}
	}

	public Integer getDaysToExpiry() {
		return daysToExpiry;
	}

	public void setDaysToExpiry(Integer daysToExpiry) {
		this.daysToExpiry = daysToExpiry;
	}

	public Boolean getWesSubscribed() {
		return wesSubscribed;
	}

	public void setWesSubscribed(Boolean wesSubscribed) {
		this.wesSubscribed = wesSubscribed;
	}

	public Boolean getAvaSubscribed() {
		return avaSubscribed;
	}

	public void setAvaSubscribed(Boolean avaSubscribed) {
		this.avaSubscribed = avaSubscribed;
	}

	public Boolean getViaSubscribed() {
		return viaSubscribed;
	}

	public void setViaSubscribed(Boolean viaSubscribed) {
		this.viaSubscribed = viaSubscribed;
	}
	
	
}
