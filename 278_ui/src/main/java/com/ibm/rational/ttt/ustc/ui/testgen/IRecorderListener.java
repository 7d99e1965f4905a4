/*
 * Callback that receives the recorder's current on or off recording state.
 */
package com.ibm.rational.ttt.ustc.ui.testgen;

public interface IRecorderListener {
	public void setRecordingMode(boolean recording);
}
