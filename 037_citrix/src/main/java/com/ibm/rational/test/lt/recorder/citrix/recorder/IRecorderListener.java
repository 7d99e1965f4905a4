/*
 * Callbacks for preview, snapshot preference and snapshot sync changes sent by RecorderHandler.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder;

public interface IRecorderListener {	
	void previewEnabled(boolean act);
	void snpPrefsChanged(String act);
	void snpSynchChanged(boolean act);
}
