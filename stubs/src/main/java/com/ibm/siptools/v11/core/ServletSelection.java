/*
 * Stand-in for the SIP tools' (a host's) SIP 1.1 deployment descriptor model: a servlet selection,
 * its main servlet's name and its servlet mappings.
 */
package com.ibm.siptools.v11.core;

import java.util.List;

public class ServletSelection {

	private final String mainServlet;
	private final List<ServletMapping> servletMappings;

	public ServletSelection(String mainServlet, List<ServletMapping> servletMappings) {
		this.mainServlet = mainServlet;
		this.servletMappings = servletMappings;
	}

	public String getMainServlet() {
		return mainServlet;
	}

	public List<ServletMapping> getServletMapping() {
		return servletMappings;
	}
}
