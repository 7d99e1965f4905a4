/*
 * Reads the last recorded values of a fixed set of load-test counters from a stats session and
 * turns them into named custom properties that report a run's status. The constructor fills a
 * lookup table in which each entry pairs a group type, a short property key and a counter path.
 * getRunStatusProperties reads the session's feature ids and adds the annotation-provider
 * properties first. It then queries the ALL group and every group whose feature is present,
 * reading each entry's last value, formatting run duration as hours, minutes and seconds, and
 * replacing blank values with a placeholder. runStatusProperties and features are reset on each
 * call and filled by the private helpers, so addCountersByType only works after
 * getRunStatusProperties has created a fresh list.
 */
package com.ibm.rational.test.lt.rqm.adapter.assets;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.utils.IRPTStatModelConstants;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.util.ValueUtil;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.execution.RPTProcessor;
import com.ibm.rqm.adapter.library.data.CustomProperty;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Each instance is bound to the stats session and execution controller data passed to its
 * constructor, and it rereads the session every time properties are requested.
 */
public class StatModelAccessor2 implements IRPTStatModelConstants, RPTAdapterConstants {
	
	/**
	 * Static, so all instances share them; they log read failures in addCountersByType and parse
	 * failures in timeFormat.
	 */
	private static AdapterLogger adapterLog = AdapterLogger.getInstance();
	private static ILTPlugin adapterPlugin = AdapterPlugin.getDefault();
	
	/**
	 * Filled once by the constructor and read in insertion order, so the order of entries within a
	 * group is the order of the properties they produce.
	 */
	ArrayList<StatModelEntry> rqmStats = new ArrayList<StatModelEntry>();
	
	

	/**
	 * Replaced by a new list at the start of every getRunStatusProperties call and appended to by
	 * addCountersByType, so it is null until that method has run once.
	 */
	ArrayList<CustomProperty> runStatusProperties;
	
	/**
	 * Set from the session metadata on each getRunStatusProperties call; the ids it holds decide
	 * which groups besides ALL are queried.
	 */
	Collection<String> features = null;
	
	IStatsSession statsModel;
	
	/**
	 * Sent as the property value when a counter's last value is null, all whitespace, or could not
	 * be read.
	 */
	private final String STAT_UNSET = "stat_unset"; //$NON-NLS-1$
	
	
	private ExecutionControllerData execControllerData;

	
	/**
	 * Path segments used by the table below; most paths end with CUMULATED followed by one of the
	 * other five.
	 */
	private static final String COUNT = "Count"; //$NON-NLS-1$
	private static final String CUMULATED = "Cumulated"; //$NON-NLS-1$
	private static final String INCREMENT = "Increment"; //$NON-NLS-1$
	private static final String PERCENT = "Percent"; //$NON-NLS-1$
	private static final String RATE = "Rate"; //$NON-NLS-1$
	private static final String MEAN = "Mean"; //$NON-NLS-1$

	
	/**
	 * Only stores its two arguments and builds the table, so nothing is read from the session
	 * until getRunStatusProperties is called.
	 */
	public StatModelAccessor2( IStatsSession session, ExecutionControllerData data ) {
		
		statsModel = session;
		execControllerData = data;
		
		//ALL
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_ALL", "ALL1", "ALL_ELAPSED_TIME", new String[]{"Run","Run Duration", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The entry just above is the only one whose second path segment is Run Duration, which
		// makes getLastValue reformat its value as a time; this entry puts Final before CUMULATED,
		// unlike its neighbours.
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_ALL", "ALL5", "ALL_RUN_STATUS", new String[]{"Run","Run Status","Final", CUMULATED} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_ALL", "ALL2", "ALL_ACTIVE_USERS", new String[]{"Run","Active Users", CUMULATED, INCREMENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_ALL", "ALL3", "ALL_COMPLETED_USERS", new String[]{"Run", "Completed Users", CUMULATED, INCREMENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_ALL", "ALL4", "ALL_TOTAL_USERS", new String[]{"Run","Total Users", CUMULATED, INCREMENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		
		//HTTP
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP1", "HTTP_PAGE_STATUS_PERCENT_SUCCESS" , new String[]{"Pages", "Goodness","Percent Goodness For All Pages For Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Only one of the two matching property groups is queried per call, so the HTTP entries
		// are read once even when both the http and siebel feature ids are present.
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP2", "HTTP_TOTAL_PAGE_ATTEMPT", new String[]{"Pages", "Attempts", "Total Page Attempts For Interval", CUMULATED, RATE} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP3", "HTTP_TOTAL_PAGE_HITS", new String[]{"Pages","Hits" , "Total Page Hits For Interval", CUMULATED, RATE} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP4", "HTTP_AVERAGE_RT_PAGES", new String[]{"Pages","Response Time", "Average Response Time For All Pages For Interval", CUMULATED, MEAN} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP5", "HTTP_PERCENT_PAGE_VP_PASSED" , new String[]{"Pages","Verification Points","Percent Page VPs Passed For Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP6", "HTTP_TOTAL_PAGE_VP_ATTEMPTED", new String[]{"Pages","Verification Points","Total Page VPs Attempted For Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP7", "HTTP_PAGE_ELEMENT_STATUS_PERCENT_SUCCESS" , new String[]{"Pages", "Goodness","Percent Goodness For All Page Elements For Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP8", "HTTP_TOTAL_PAGE_ELEMENT_ATTEMPTED", new String[]{"Pages", "Attempts", "Total Page Element Attempts For Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP9", "HTTP_TOTAL_PAGE_ELEMENT_HITS", new String[]{"Pages","Hits", "Total Page Element Hits For Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP10", "HTTP_AVERAGE_RT_PAGE_ELEMENTS", new String[]{"Pages", "Response Time", "Average Response Time For All Page Elements For Interval", CUMULATED, MEAN} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP11", "HTTP_PERCENT_PAGE_ELEMENT_VP_PASSED" , new String[]{"Pages","Verification Points","Percent Page Element VPs Passed For Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_HTTP", "HTTP12", "HTTP_TOTAL_PAGE_ELEMENT_VP_ATTEMPTED", new String[]{"Pages","Verification Points","Total Page Element VPs Attempted For Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		
		
		//WS
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS1", "WS_PERCENT_CALL_SUCCESS", new String[]{"WS_CALL","WS_CALL_GOODNESS","Percent_WS_Call_Goodness_For_Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS2", "WS_PERCENT_CALL_FAILED", new String[]{"WS_CALL","WS_CALL_FAILS","Percent_WS_Call_Fail_For_Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS3", "WS_PERCENT_TIMEOUT", new String[]{"WS_CALL","WS_CALL_TIMEOUTS","Percent_WS_Call_Timeout_For_Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS4", "WS_PERCENT_TEST_PASSED", new String[]{"WS_TEST" , "WS_TEST_COUNT" ,"Percent_WS_TEST_Passed_For_Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS5", "WS_TOTAL_TEST_PASSED", new String[]{"WS_TEST" , "WS_TEST_COUNT" ,"Total_WS_TEST_Passed_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS6", "WS_TOTAL_TEST_FAILED", new String[]{"WS_TEST" , "WS_TEST_COUNT" ,"Total_WS_TEST_Failed_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS7", "WS_TOTAL_TEST_ERROR", new String[]{"WS_TEST" , "WS_TEST_COUNT" ,"Total_WS_TEST_Error_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS8", "WS_TOTAL_TEST_INCONCLUSIVE", new String[]{"WS_TEST","WS_TEST_COUNT" ,"Total_WS_TEST_Inconclusive_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS9", "WS_PERCENT_VP_PASSED", new String[]{"WS_VP","WS_ALL_VP" ,"Percent_WS_ALL_VPs_Passed_For_Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS10", "WS_TOTAL_VP_PASSED", new String[]{"WS_VP","WS_ALL_VP" ,"Total_WS_ALL_VPs_Passed_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS11", "WS_TOTAL_VP_FAILED", new String[]{"WS_VP" ,"WS_ALL_VP" ,"Total_WS_ALL_VPs_Failed_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS12", "WS_TOTAL_VP_ERROR", new String[]{"WS_VP","WS_ALL_VP" ,"Total_WS_ALL_VPs_Error_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_WS", "WS13", "WS_TOTAL_VP_INCONCLUSIVE", new String[]{"WS_VP","WS_ALL_VP" ,"Total_WS_ALL_VPs_Inconclusive_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		//SAP
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP1", "", new String[]{"SAP_Screens","SAP_Screen_Started" ,"Total_SAP_Screens_Started_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// SAP1 and SAP2 share their first three path segments and differ only in the last one,
		// COUNT versus RATE, so the same counter yields two separate properties.
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP2", "", new String[]{"SAP_Screens","SAP_Screen_Started" ,"Total_SAP_Screens_Started_For_Interval", CUMULATED, RATE} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP3", "", new String[]{"SAP_Screens","SAP_Screen_Completed" ,"Total_SAP_Screens_Completed_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP4", "", new String[]{"SAP_Screens","SAP_Screen_Completed" ,"SAP_Screens_Completed_Percent_For_Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP5", "", new String[]{"SAP_Screens","SAP_Verification_Points" ,"Total_SAP_Screens_VPs_Passed_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP6", "", new String[]{"SAP_Screens","SAP_Verification_Points" ,"Total_SAP_Screens_VPs_Failed_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP7", "", new String[]{"SAP_Screens","SAP_Verification_Points" ,"Total_SAP_Screens_VPs_Error_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP8", "", new String[]{"SAP_Screens","SAP_Verification_Points" ,"Percent_SAP_Screens_VPs_Passed_For_Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP9", "", new String[]{"SAP_Screens","SAP_Request_Response_Time" ,"Average_SAP_Request_Response_Time_For_All_SAP_Screens_For_Interval", CUMULATED, MEAN} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP10", "", new String[]{"SAP_Screens","SAP_Action_Attempted" ,"Total_SAP_Actions_Attempted_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP11", "", new String[]{"SAP_Screens","SAP_Action_Succeed" ,"Total_SAP_Actions_Succeed_For_Interval", CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SAP", "SAP12", "", new String[]{"SAP_Screens","SAP_Action_Succeed" ,"SAP_Actions_Succeed_Percent_For_Interval", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		

		//CITRIX
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX1", "", new String[]{"CITRIX_TRANSITIONS" ,"CITRIX_TRANSITION_GOODNESS", "CITRIX_TRANSITION_PERCENT_GOODNESS_I", CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX2", "", new String[]{"CITRIX_BITMAP_TRANSITIONS" ,"CITRIX_BITMAP_TRANSITION_GOODNESS", "CITRIX_BITMAP_TRANSITION_PERCENT_GOODNESS_I",CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX3", "", new String[]{"CITRIX_WINDOWS" ,"CITRIX_VPs", "CITRIX_WINDOWS_PERCENT_VP_PASSED_I",CUMULATED, PERCENT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX4", "", new String[]{"CITRIX_BITMAP_TRANSITIONS" ,"CITRIX_BITMAP_TRANSITIONS_VPs"} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX5", "", new String[]{"CITRIX_TIMERS" ,"CITRIX_RESPONSE_TIME", "CITRIX_TIMERS_AVERAGE_RT_ALL_I",CUMULATED, MEAN} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX6", "", new String[]{"CITRIX_ACTIONS" ,"CITRIX_ACTION_ATTEMPTS", "CITRIX_ACTIONS_TOTAL_ATTEMPTS_I",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The remaining Citrix paths have four segments and carry no third descriptive segment
		// before CUMULATED.
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX7", "", new String[]{"CITRIX_TRANSITIONS" ,"CITRIX_TRANSITION_ATTEMPTS",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX8", "", new String[]{"CITRIX_TRANSITIONS" ,"CITRIX_TRANSITION_GOODNESS",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX9", "", new String[]{"CITRIX_TRANSITIONS" ,"CITRIX_TRANSITION_TIMEOUTS",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX10", "", new String[]{"CITRIX_BITMAP_TRANSITIONS" ,"CITRIX_BITMAP_TRANSITION_ATTEMPTS",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX11", "", new String[]{"CITRIX_BITMAP_TRANSITIONS" ,"CITRIX_BITMAP_TRANSITION_GOODNESS",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX12", "", new String[]{"CITRIX_BITMAP_TRANSITIONS" ,"CITRIX_BITMAP_TRANSITION_TIMEOUTS",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// This path starts at Run like the ALL entries, but it is typed as Citrix, so it is only
		// reported when the Citrix feature id is present.
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_CITRIX", "CRX13", "", new String[]{"Run" ,"CITRIX_ERROR_CODE",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		//SOCKET
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SOCKET", "SOCK1", "", new String[]{"Socket_Counters" ,"Socket_Connect_Attempts",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SOCKET", "SOCK2", "", new String[]{"Socket_Counters" ,"Socket_Connects",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SOCKET", "SOCK3", "", new String[]{"Socket_Counters" ,"Socket_Connect_Time", "Average_Socket_Connect_Time_For_Interval",CUMULATED, MEAN} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SOCKET", "SOCK4", "", new String[]{"Socket_Counters" ,"Socket_Receive_Attempts",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SOCKET", "SOCK5", "", new String[]{"Socket_Counters" ,"Socket_Receives",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SOCKET", "SOCK6", "", new String[]{"Socket_Counters" ,"Socket_Send_Attempts",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SOCKET", "SOCK7", "", new String[]{"Socket_Counters" ,"Socket_Sends",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		//MOBILEWEB
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_MOBILEWEB", "MOB1", "", new String[]{"Moeb_Counters" ,"Moeb_App_Launch",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_MOBILEWEB", "MOB2", "", new String[]{"Moeb_Counters" ,"Moeb_Step_Attempts",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_MOBILEWEB", "MOB3", "", new String[]{"Moeb_Verdicts" ,"Percent_Moeb_Verdicts_Passed",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_MOBILEWEB", "MOB4", "", new String[]{"Moeb_Verdicts" ,"Total_Moeb_Verdicts_Passed",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_MOBILEWEB", "MOB5", "", new String[]{"Moeb_Verdicts" ,"Total_Moeb_Verdicts_Failed",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_MOBILEWEB", "MOB6", "", new String[]{"Moeb_Verdicts" ,"Total_Moeb_Verdicts_Error",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_MOBILEWEB", "MOB7", "", new String[]{"Moeb_Verdicts" ,"Total_Moeb_Verdicts_Inconclusive",CUMULATED, COUNT} ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		//SELENIUM
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SELENIUM",  "SEL4" , "", new String[]{"JUnit_Counters", "Test_Failed", CUMULATED, COUNT} )); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		// Properties come out in table order, so SEL4 is emitted before SEL2 and SEL13 regardless
		// of their numbering.
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SELENIUM",  "SEL2" , "", new String[]{"JUnit_Counters", "Test_Passed", CUMULATED, COUNT} ));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SELENIUM",  "SEL13" , "", new String[]{"JUnit_Counters", "Test_Method_Passed", CUMULATED, COUNT} )); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SELENIUM",  "SEL14" , "", new String[]{"JUnit_Counters", "Test_Method_Failed", CUMULATED, COUNT} ));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		rqmStats.add( new StatModelEntry( "RQM_STAT_TYPE_SELENIUM",  "SEL15" , "", new String[]{"JUnit_Counters", "Test_Method_Ignored", CUMULATED, COUNT} ));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		
	}

	

	/**
	 * 
	 * Builds up an array of properties.
	 * 
	 * Neccesary data is queried via the RPTSTAT_PATH of the stats model.
	 * 
	 * @return array of RunStatusProperties, or null if there are none
	 */
	public CustomProperty[] getRunStatusProperties() {
		
		// A new list on every call keeps repeated calls from piling up properties from earlier
		// calls.
		runStatusProperties = new ArrayList<CustomProperty>(); 

		// Must be read before the feature checks below, which test membership by exact id string.
		features = statsModel.getMetadata().getFeatures().getFeatures(); 

		// Annotation-provider properties are added before any counter properties, so they lead the
		// returned array.
		runStatusProperties.addAll( RPTProcessor.queryAnnotationProviders(execControllerData));

		
		// The ALL group is queried for every run, whatever features the session reports.
		addCountersByType( "RQM_STAT_TYPE_ALL" ); //$NON-NLS-1$
		
		// Each of the group checks below tests the ids held in features, and a group is added at
		// most once per call no matter how many of its ids match.
		if( features.contains( "com.ibm.rational.test.lt.feature.http" ) || features.contains( "com.ibm.rational.test.lt.feature.siebel" )){ //$NON-NLS-1$ //$NON-NLS-2$
			addCountersByType( "RQM_STAT_TYPE_HTTP" ); //$NON-NLS-1$
		}
		
		if( features.contains( "com.ibm.rational.test.lt.ws.feature" )){ //$NON-NLS-1$
			addCountersByType( "RQM_STAT_TYPE_WS" ); //$NON-NLS-1$
		}
		
		if( features.contains( "com.ibm.rational.test.lt.feature.sap" ) || features.contains( "com.ibm.rational.test.lt.feature.mySap" )){ //$NON-NLS-1$ //$NON-NLS-2$
			addCountersByType( "RQM_STAT_TYPE_SAP" ); //$NON-NLS-1$
		}
		
		if( features.contains( "com.ibm.rational.test.lt.feature.citrix" )){ //$NON-NLS-1$
			addCountersByType( "RQM_STAT_TYPE_CITRIX" ); //$NON-NLS-1$
		}
		
		if( features.contains( "com.ibm.rational.test.lt.feature.socket" )){ //$NON-NLS-1$
			addCountersByType( "RQM_STAT_TYPE_SOCKET" ); //$NON-NLS-1$
		}
		
		if( features.contains( "com.ibm.rational.test.lt.feature.mobileweb" )){ //$NON-NLS-1$
			addCountersByType( "RQM_STAT_TYPE_MOBILEWEB" ); //$NON-NLS-1$
		}
		if( features.contains( "com.ibm.rational.test.rtw.se" )){ //$NON-NLS-1$
			addCountersByType( "RQM_STAT_TYPE_SELENIUM" ); //$NON-NLS-1$
		}
		
		// An empty list gives null rather than an empty array, so callers must check for null
		// before using the result.
		if ( runStatusProperties.size()>0){
		
			// A presized array is passed so that toArray fills and returns it as the typed
			// CustomProperty array.
			CustomProperty[] retVal = new CustomProperty[runStatusProperties.size()];
			retVal = runStatusProperties.toArray(retVal);
			return retVal;
		
		}else {
			return null;
		}
		
	}
	
	
	/**
	 * Scans the whole table and adds exactly one property for each entry whose type equals the
	 * argument; a null or empty type adds nothing, and an unknown type matches no entry.
	 */
	private void addCountersByType( String type ){
		
		if( type==null || type.length()<1 ){
			return;
		}
		
		for( StatModelEntry statEntry : rqmStats ) {
		
			if( type.equals( statEntry.type ) ){
				
				// Starts as null so that a failed read falls through to the placeholder branch
				// below.
				String lastValue = null;

				try {
				
					// A PersistenceException from the query leaves lastValue null, so the entry is
					// still reported, with the unset placeholder.
					lastValue = getLastValue( statEntry.path );

				} catch ( PersistenceException e ) {
					
					 // The failure is logged and processing carries on with this entry and the
					 // rest of the table.
					 adapterLog.log( adapterPlugin, "RPTX1033I_UPDATING_RQM_STATUS_EXCEPTION", //$NON-NLS-1$
							   15, e );
						
				}
				
				
				// a missing or blank value is reported as unset, anything else is escaped
				if (( lastValue == null ) || ("").equals(lastValue.trim())){
					lastValue = STAT_UNSET;
				}else {
					
					// Only real values are escaped; the placeholder is used as it stands.
					lastValue = AdapterPlugin.escapeJSON( lastValue );
					
				}
				
				CustomProperty property = new CustomProperty();
				// The property name is the entry's short key, such as HTTP4, not its path.
				property.setPropertyName( statEntry.key );
				property.setPropertyValue( lastValue );
				runStatusProperties.add( property );
			}
		}
	}
	
	/**
	 * Builds a new query helper over the session for each lookup, converts the last value at the
	 * given path to display text, and passes only the run-duration value through timeFormat.
	 */
	private String getLastValue(String[] path) throws PersistenceException{
		StatsModelQueries q = new StatsModelQueries( statsModel );
	
		// The -1 argument is passed through unchanged to the query helper.
		Value value = q.getLastValue(path, -1);

		String displayableValue = ValueUtil.toDisplayableValue(value);
		
		// Matches only the ALL1 path, whose second segment is Run Duration; paths of two segments
		// or fewer are never reformatted.
		if ( (path.length > 2) && ("Run Duration".equals( path[1] ))){ //$NON-NLS-1$
			displayableValue = timeFormat(displayableValue);
		}
	
		return displayableValue;
	}
	
	
	
	/**
	 * Treats the text as milliseconds, and for a value of zero or more fills a localized template
	 * with hours, minutes and seconds. For example, 5400000 gives 1.5 hours, which becomes 1, 30
	 * and 00. A negative number comes back unchanged. Text that does not parse, including null,
	 * makes parseDouble throw; that is logged and the input is returned as it was. It is public
	 * and static, so it can be called without an instance.
	 */
	public static String timeFormat(String displayableValue) {
		double timeInMiliSecond;

		try {
			
			timeInMiliSecond = Double.parseDouble(displayableValue);

			// Negative numbers skip formatting and reach the final return with the original text.
			if (timeInMiliSecond >= 0) {
				String[] timeStrings = doubleToHMS(timeInMiliSecond);
				
				return AdapterPlugin.getResourceString("ElapsedTimeTextAgregator.TIME_FORMAT_STRING", timeStrings); //$NON-NLS-1$
			}

		} catch (Exception e) {
						
			 adapterLog.log(adapterPlugin,
					"RPTX1033I_UPDATING_RQM_STATUS_EXCEPTION", //$NON-NLS-1$
					15,
					e);

			
		} 

		return displayableValue;
	}

	/**
	 * Splits milliseconds into hours, then turns the fractional hour into minutes and the
	 * fractional minute into seconds, carrying rounding upward. For 119999 ms, hours are 0.0333,
	 * minutes 1.99998 and seconds 59.999, which rounds to 60. The carry then gives minutes 2.99998
	 * and seconds 0, so the result is 0, 02 and 00. Hours are never padded; minutes and seconds
	 * are padded to two digits.
	 */
	private static String[] doubleToHMS(Double value) {
		String[] timeArray = new String[3];

		double dblHours = value / 3600000;

		// Truncating through long keeps only the fraction of an hour, which is then scaled into
		// minutes.
		double dblDecimalHourRemaining = dblHours - (long) dblHours;

		double dblMinutes = 60.0 * dblDecimalHourRemaining;

		double dblDecimalMinutesRemaining = dblMinutes - (long) dblMinutes;

		double dblSeconds = 60.0 * dblDecimalMinutesRemaining;

		// Seconds are rounded for display, and 60 would not be a valid seconds value, so a rounded
		// 60 is carried into the minutes.
		if (Math.rint(dblSeconds) == 60.0) {
			dblMinutes = dblMinutes + 1.0;
			dblSeconds = 0;
		}

		// The seconds carry can push minutes to 60 or above. For 3599999.9 ms, minutes reach
		// 60.99999, so the hour count goes up by one and minutes reset to 0, giving 1, 00 and 00.
		if ((int) dblMinutes >= 60) {
			dblHours = dblHours + 1.0;
			dblMinutes = 0.0;
		}

		timeArray[0] = (new Long((long) dblHours)).toString();
		// The minutes are truncated here, so a carried value such as 2.99998 is shown as 2.
		timeArray[1] = (new Long((long) dblMinutes)).toString();
		timeArray[1] = dblMinutes < 10.0 ? "0" + timeArray[1] : timeArray[1]; //$NON-NLS-1$ 
		// Seconds use the same rounded value that the carry check used, so they always come out in
		// the range 00 to 59.
		timeArray[2] = (new Long((long) Math.rint(dblSeconds))).toString();
		timeArray[2] = Math.rint(dblSeconds) < 10.0 ? "0" + timeArray[2] : timeArray[2]; //$NON-NLS-1$

		return timeArray;
	}
	
	
	/**
	 * One table row: the group type used to select it, the key that names its property, and the
	 * counter path passed to the query.
	 */
	private class StatModelEntry{
		
		/**
		 * Compared with equals against the group strings passed to addCountersByType.
		 */
		String type;
		/**
		 * Becomes the name of the property that carries this entry's value.
		 */
		String key;
		/**
		 * Passed unchanged to the stats query; its second segment is also checked in getLastValue
		 * to decide whether the value is formatted as a time.
		 */
		String[] path;
		
		public StatModelEntry(String type,  String key, String longkey, String[] path ){
			this.type = type;
			this.key = key;
			this.path = path;
		}
		
	}

}
