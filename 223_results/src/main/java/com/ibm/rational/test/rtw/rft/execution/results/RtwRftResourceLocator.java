/*
 * Resource locator for this plugin's bundle that finds no resource: findResource returns null for
 * every name and type.
 */
package com.ibm.rational.test.rtw.rft.execution.results;

import com.ibm.rational.test.lt.execution.results.fri.core.AbstractResourceLocator;

import java.net.URL;

import org.osgi.framework.Bundle;

public class RtwRftResourceLocator extends AbstractResourceLocator {

	public RtwRftResourceLocator(Bundle bdl) {
		super(bdl);
	}
	
	/**
	 * Needs the plugin to have started, since getDefault is set in start.
	 */
	public RtwRftResourceLocator() {
		super(RtwRftResultsPlugin.getDefault().getBundle());
	}

	@Override
	public URL findResource(String resourceName, int resourceType) {
		return null;
	}
}
