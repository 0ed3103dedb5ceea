/*
 * Three subscription states; getStatusByOrdinal maps 0, 1, 2 back to them.
 */
package com.welrizo.wes.dashboard.model;

public enum SubscriptionStatus 
{
	EXPIRED,
	SUBSCRIBED,
	EVALUATION;
	
	public static SubscriptionStatus getStatusByOrdinal(Integer ord) 
	{
		return SubscriptionStatus.values()[ord];
	}

}
