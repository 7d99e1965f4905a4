package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

/**
 * Simple interface to define recorder state constants.<br>
 * <i>This interface must be kept in sync with its counterpart in the data processor.</i>
 */
public interface IRecorderState
{

	// //////////////////////////////////////////////////////////////
	// RECORDER STATE CONSTANT
	// //////////////////////////////////////////////////////////////
	/** recorder started - initial state */
	public static final short	INITIAL							= 0;
	/** recorder ready - plugins provisioned, session running, citrix not running */
	public static final short	READY							= 1;
	/** recorder connected - no record or replay activity ongoing */
	public static final short	CONNECTED_IDLE					= 2;
	/** replay ongoing */
	public static final short	CONNECTED_REPLAYING				= 3;
	/** record ongoing */
	public static final short	CONNECTED_RECORDING				= 4;
	/** synchronize with snapshot */
	public static final short	SYNC_SNAPSHOT					= 5;
	/** disconnected - plugins deprovisioned, session stopped */
	public static final short	DISCONNECTED					= 6;

}
