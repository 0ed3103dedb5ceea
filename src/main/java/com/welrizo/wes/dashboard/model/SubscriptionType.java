/*
 * Names seven subscription kinds that key each server's subscription map.
 */
package com.welrizo.wes.dashboard.model;

public enum SubscriptionType 
{
	WES,
	ASA,
	AVA,
	AVMS,
	VIA,
	VLA,
	URL_DATABASE
}
