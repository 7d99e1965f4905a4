/*
 * Defines two public static string constants holding view identifiers, one for TDP and one for the
 * call graph.
 */
package com.ibm.rational.testrt.ui.common;

public class TestRTUIConstants {

	public static final String TDP_VIEWID = "com.ibm.rational.testrt.ui.tdp.TDPView";
	public static final String CALLGRAPH_VIEWID = "com.ibm.rational.testrt.ui.views.callgraph.CallgraphView";
}
