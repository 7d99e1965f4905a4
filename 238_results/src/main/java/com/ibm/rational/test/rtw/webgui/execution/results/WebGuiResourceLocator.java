/*
 * Resource locator for the Web GUI results plug-in whose findResource answers null for every file
 * name and type.
 */
package com.ibm.rational.test.rtw.webgui.execution.results;

import com.ibm.rational.test.lt.execution.results.fri.core.AbstractResourceLocator;

import java.net.URL;

import org.osgi.framework.Bundle;

public class WebGuiResourceLocator extends AbstractResourceLocator {

	public WebGuiResourceLocator(Bundle bdl) {
		super(bdl);
	}

	/**
	 * Takes the bundle from the shared plug-in instance, which getDefault returns only between
	 * start and stop.
	 */
	public WebGuiResourceLocator() {
		super(WebGuiResultsPlugin.getDefault().getBundle());
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.execution.results.fri.core.IResourceLocator#findResource(java.lang.String, int)
	 */
	public URL findResource(String file, int type) {
		return null;
	}
}
