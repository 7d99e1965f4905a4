/*
 * Eclipse UI plugin activator; each construction stores itself in a static field, which
 * getInstance returns and which is null before any construction.
 */
package com.ibm.rational.test.lt.server.charting;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class RPTServerChartingPlugin extends AbstractUIPlugin {

	private static RPTServerChartingPlugin instance;
	
	public static RPTServerChartingPlugin getInstance(){
		return instance;
	}

	public RPTServerChartingPlugin() {
		super();
		RPTServerChartingPlugin.instance = this;
	}
}
