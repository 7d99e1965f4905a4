/*
 * Stand-in for the SIP tools' (a host's) SIP 1.1 deployment descriptor model: a servlet mapping of a
 * servlet selection, the servlet's name and the mapping's pattern element.
 */
package com.ibm.siptools.v11.core;

import org.w3c.dom.Element;

public class ServletMapping {

	private final String servletName;
	private final Element pattern;

	public ServletMapping(String servletName, Element pattern) {
		this.servletName = servletName;
		this.pattern = pattern;
	}

	public String getServletName() {
		return servletName;
	}

	public Element getPattern() {
		return pattern;
	}

	public String toString() {
		return servletName;
	}
}
