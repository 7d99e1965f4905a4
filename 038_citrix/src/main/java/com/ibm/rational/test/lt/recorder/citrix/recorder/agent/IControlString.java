package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

/**
 * A simple interface to store control strings or codes. All these control strings are exchanged
 * between the data processor and the recorder. <i>This interface must be kept in sync with its
 * counterpart in the data processor.</i>
 */
public interface IControlString
{
	// //////////////////////////////////////////////////////////////
	// CONTROL STRING/CODES
	// //////////////////////////////////////////////////////////////
	/**
	 * Control string sent by the data processor to inform the recorder of its state change.<br>
	 * The new state is given in the associated argument, it can be one of the recorder state
	 * constant define in the data processor.
	 */
	public static final String	CONTROL_RECORDER_STATE_CHANGE	= "STATE";

}
