/*
 * Empty nested classes whose class names identify job families for the workspace jobs.
 */
package com.ibm.rational.ttt.common.ustc.resources.scm.monitoring;

public class SOAJobFamilly {

	public static class EMFWS_FAMILLY {}
	public static class WSDL_FAMILLY {}
	public static class SAVETEST_FAMILLY {}
	public static class METADATA_FAMILLY {}
	public static class MARKER_FAMILLY {}
	
}
