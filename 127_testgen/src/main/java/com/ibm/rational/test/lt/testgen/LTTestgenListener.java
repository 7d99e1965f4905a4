/*
 * Receives generation events from the plugin service and passes them to the ProgressUpdater given
 * to its constructor, logging starts, stops and errors.
 */
package com.ibm.rational.test.lt.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.ITestgenListener;

public class LTTestgenListener implements ITestgenListener {
	
	private LTTestgen.ProgressUpdater updater;
	
	public LTTestgenListener(LTTestgen.ProgressUpdater u) {
		updater = u;
	}

	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();
	
	public void testgenStarted() {
		pdLog.log(testgenPlugin, "RPTQ1001I_START", 15);
		updater.progress();
	}

	public void testgenEnded(int resultCode, String resultMessage) {    
		pdLog.log(testgenPlugin, "RPTQ1002I_STOP", 15);
		updater.progress();
	}

	public void taskStarted(String taskName) {
		pdLog.log(testgenPlugin, "RPTQ1003I_START_TASK", 15, new String[]{taskName});
		updater.progress();
	}

	/**
	 * Only stores the percentage; the bar moves on the next progress call, which adds the tick
	 * count to it.
	 */
	public void percentComplete(int percentage) {
		updater.setPercent(percentage);
	}

	public void statusReported(String task, String message) {
		updater.progress();
	}

	public void taskEnded(String taskName) {
		pdLog.log(testgenPlugin, "RPTQ1004I_STOP_TASK", 15, new String[]{taskName});
		updater.progress();
	}

	/**
	 * Errors are only logged and do not advance progress; the generator closes the dialog after
	 * generateTest returns.
	 */
	public void errorOccurred(String task, String message, Throwable th) {    
		pdLog.log(testgenPlugin, "RPTQ1005I_ERR", 15, new String[]{task, message});
	}

}
