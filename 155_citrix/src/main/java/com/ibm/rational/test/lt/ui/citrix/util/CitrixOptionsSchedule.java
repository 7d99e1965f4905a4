package com.ibm.rational.test.lt.ui.citrix.util;

/**
 * Contains the different preference ids used by the citrix schedule editor
 * to store into the scheduling editor the specific options for citrix 
 * 
 *
 */
public interface CitrixOptionsSchedule {

	/**
	 * Property id for the citrix long run option
	 */
	static final String CITRIX_LONG_RUN = "citrix.long.run";

	/**
	 * Property id for CITRIX_MONITORING_PANEL in order to disable or enable PI monitoring
	 */
	static final String CITRIX_MONITORING_PANEL = "citrix.monitoring.panel";

	/**
	 * Property id for CITRIX_MONITORING_LOGFILE in order to disable or enable LOG monitoring
	 */
	static final String CITRIX_MONITORING_LOGFILE = "citrix.monitoring.logfile";

	//
	// - Window tray
	//
	
	/**
	 * Preference id for citrix window tray
	 */
	static final String CITRIX_WINDOW_TRAY = "citrix.window.tray";

	/**
	 * Preference id for citrix pool size
	 */
	static final String CITRIX_POOL_SIZE = "citrix.pool.size";
	
}
