/*
 * Eclipse UI plug-in activator that keeps its constructed instance in a static field, returned by
 * getInstance.
 */
package com.ibm.rational.test.lt.server.charting.rqm;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ChartingRQMPlugin extends AbstractUIPlugin {
	private static ChartingRQMPlugin instance;
	
	public static ChartingRQMPlugin getInstance()
	{
		return instance;
	}
	
	public ChartingRQMPlugin() {

	  instance = this;
	}
}
