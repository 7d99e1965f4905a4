/*
 * Adapts Core2 generator callbacks to the ProgressUpdater and the product log. Start, end and task
 * events are logged and advance the progress tick. Percent reports only set the base percent,
 * status reports only tick, and errors are only logged.
 */
package com.ibm.rational.test.lt.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener;

public class LTTestgenCore2Listener implements IC2TestgenListener {
	private LTTestgen.ProgressUpdater updater;

	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();

	public LTTestgenCore2Listener(LTTestgen.ProgressUpdater updater) {
		this.updater = updater;
	}

	public void testgenStarted() {
		pdLog.log(testgenPlugin,"RPTQ1001I_START", 15);
		updater.progress();
	}

	public void testgenEnded(int status, String msg) {
		pdLog.log(testgenPlugin,"RPTQ1002I_STOP", 15);
		updater.progress();
	}

	public void taskStarted(String tasktype) {
		pdLog.log(testgenPlugin,"RPTQ1003I_START_TASK", 15,
				new String[]{ tasktype });
		updater.progress();
	}

	/**
	 * Nothing is redrawn here; the new percent appears on the next progress() call from another
	 * callback.
	 */
	public void percentComplete(int percent) {
		updater.setPercent(percent);
	}

	public void statusReported(String msgtext, String elemandprob) {
		updater.progress();
	}

	public void taskEnded(String tasktype) {
		pdLog.log(testgenPlugin,"RPTQ1004I_STOP_TASK", 15,
				new String[]{ tasktype });
		updater.progress();
	}

	/**
	 * Does not tick or close the dialog; runTestGen closes it based on the result of generateTest.
	 */
	public void errorOccurred(String exceptiontypename, String exceptionmsg, Throwable e) {
		pdLog.log(testgenPlugin,"RPTQ1005I_ERR", 15,
				new String[]{ exceptiontypename, exceptionmsg });
	}
}
