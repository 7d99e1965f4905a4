package com.ibm.rational.test.lt.grammar.webgui;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the web UI grammar (com.ibm.rational.test.lt.grammar.webgui.moeb): its HTML5
 * grammar (grammar/html5.grammar) and the scripts that run in the browsers.
 */
public class GrammarWebPlugin implements BundleActivator {

	private static BundleContext context;

	/** The plug-in's context while it runs, else null. */
	public static BundleContext getContext() {
		return context;
	}

	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
	}

	public void stop(BundleContext bundleContext) throws Exception {
		context = null;
	}
}
