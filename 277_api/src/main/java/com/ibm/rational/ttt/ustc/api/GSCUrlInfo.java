/*
 * Describes an endpoint URL for GSC. It is either a plain URL used as given, or a REST root URL
 * that GSC extends with a resource and query parameters.
 */
package com.ibm.rational.ttt.ustc.api;

import java.util.LinkedHashMap;

public final class GSCUrlInfo
{
	String rootUrl = "";
	String res = "";
	/**
	 * A LinkedHashMap keeps the parameters in the order they were inserted.
	 */
	LinkedHashMap<String,String> parameters = new LinkedHashMap<String, String>();
	boolean isREST = false;
	
	public GSCUrlInfo(final String url)
	{
		this.rootUrl = url;
		this.isREST = false;
	}

	public GSCUrlInfo(final String rootUrl, final String res, final LinkedHashMap<String,String> parameters)
	{
		this.rootUrl = rootUrl;
		this.res = res;
		this.parameters = parameters;
		// Makes GSC build the full URL from rootUrl, res and parameters instead of using rootUrl
		// alone.
		this.isREST = true;
	}

}
