/*
 * String ids for the core plugin. The and/or group tester ids are qualified by PLUGIN_ID, so
 * AND_GROUP_TESTER_ID is "com.ibm.rational.test.lt.recorder.core.and".
 */
package com.ibm.rational.test.lt.recorder.core.internal;

public class RecorderConstants {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.core";
	public static final String ANNOTATION_RECORDER_ID = PLUGIN_ID+".annotationRecorder";
	public static final String AND_GROUP_TESTER_SIMPLE_ID = "and";
	public static final String AND_GROUP_TESTER_ID = PLUGIN_ID+"."+AND_GROUP_TESTER_SIMPLE_ID;
	public static final String OR_GROUP_TESTER_SIMPLE_ID = "or";
	public static final String OR_GROUP_TESTER_ID = PLUGIN_ID+"."+OR_GROUP_TESTER_SIMPLE_ID;
	/**
	 * Unlike and/or, the not tester has only a simple id here, with no qualified form.
	 */
	public static final String NOT_GROUP_TESTER_SIMPLE_ID = "not";
	
	public static final String MSG_PREFIX = "msg:";
	
}
