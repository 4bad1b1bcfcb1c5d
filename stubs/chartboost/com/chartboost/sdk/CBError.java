// Stand-in for the Chartboost SDK in this project: error kinds.
package com.chartboost.sdk;

public class CBError
{
	public enum CBImpressionError
	{
		NO_AD_FOUND
	}
}
