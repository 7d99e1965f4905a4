/*
 * Extends the Wink REST servlet so that the init parameter applicationConfigLocation is always
 * listed among the parameter names and always resolves to "/WinkAppConfig", whatever the
 * deployment sets. Every other name is handed to the superclass.
 */
package com.ibm.rational.test.lt.server.analytics.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.wink.server.internal.servlet.RestServlet;

public class ExecutionStatsServlet extends RestServlet  {

	private static final long serialVersionUID = 2272276471488671780L;
	private static final String APP_CONFIG_LOCATION = "applicationConfigLocation";
	
	@Override
	public Enumeration<String> getInitParameterNames() {
		// The inherited names are copied into a list because an Enumeration cannot be extended in
		// place.
		List<String> names = new ArrayList<String>();
		Enumeration<String> superNames = super.getInitParameterNames();
		while (superNames.hasMoreElements()) {
			names.add(superNames.nextElement());
		}
		names.add(APP_CONFIG_LOCATION);
		return Collections.enumeration(names);
	}

	@Override
	public String getInitParameter(String name) {
		// Inject location of vanilla wink configuration
	    if (APP_CONFIG_LOCATION.equals(name))
			return "/WinkAppConfig";
		return super.getInitParameter(name);
	}
}
