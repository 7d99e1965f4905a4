/*
 * A timer that computes and queues delays for a given byte count in one direction, using line
 * speed settings found under the LS_ keys.
 */
package com.ibm.rational.test.lt.kernel.io;

import com.ibm.rational.test.lt.kernel.action.IKTimer;

public interface IKLineSpeedDelay extends IKTimer {
	
	//line speed options:
	public static final String LS_DATA_AREA 		= "com.ibm.rational.test.lt.feature.http";
	
	public static final String LS_IS_ENABLED 		= "line.speed.enabled";
	public static final String LS_DESIRED_UPLOAD	= "line.speed.desired.upload";	
	public static final String LS_DESIRED_DOWNLOAD 	= "line.speed.desired.download";
	public static final String LS_ACTUAL_UPLOAD  	= "line.speed.actual.upload";
	public static final String LS_ACTUAL_DOWNLOAD	= "line.speed.actual.download";
	
	/**
	 * Direction codes passed as the updown argument of queueLSDelay and computeLSDelay.
	 */
	public final static int 	LS_UPLOAD=0;
	public final static int 	LS_DOWNLOAD=1;
	

	public long queueLSDelay(long bytes, int updown);
	
	public boolean isLSEnabled();
	
	public long computeLSDelay(long bytes, int updown); 
	
}
