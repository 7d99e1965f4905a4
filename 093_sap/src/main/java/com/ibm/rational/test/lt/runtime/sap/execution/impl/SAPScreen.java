package com.ibm.rational.test.lt.runtime.sap.execution.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

/**
 * A SAP GUI screen: the events and commands run on it report here their verdicts and times.
 */
public class SAPScreen extends SAPAction implements SAPReporter {

	/** -100 until a verification point of the screen has run. */
	private int sapVerdict = -100;
	private long sapExecutionTime = 0;
	private long sapInterpretationTime = 0;
	private long sapResponseTime = 0;
	private boolean sapLastStatus = true;

	public SAPScreen(IContainer container, String name, String id) {
		super(container, name, id);
	}

	@Override
	public void sapRun() {
		// the events in the screen do the work
	}

	public void setSapVerdict(int verdict) {
		sapVerdict = verdict;
	}

	public int getSapVerdict() {
		return sapVerdict;
	}

	public void setSapExecutionTime(long time) {
		sapExecutionTime = time;
	}

	public long getSapExecutionTime() {
		return sapExecutionTime;
	}

	public void setSapInterpretationTime(long time) {
		sapInterpretationTime = time;
	}

	public long getSapInterpretationTime() {
		return sapInterpretationTime;
	}

	public void setSapResponseTime(long time) {
		sapResponseTime = time;
	}

	public long getSapResponseTime() {
		return sapResponseTime;
	}

	public void setSapLastStatus(boolean status) {
		sapLastStatus = status;
	}

	public boolean getSapLastStatus() {
		return sapLastStatus;
	}
}
