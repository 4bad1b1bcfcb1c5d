// Stand-in for the Chartboost SDK in this project: ad locations.
package com.chartboost.sdk;

public class CBLocation
{
	public static final String LOCATION_DEFAULT = "Default";
}
