/*
 * Base for recorder actions; init must supply the recorder before run, because subclasses reach it
 * only through getRecorder.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.actions;

import com.ibm.rational.test.lt.recorder.citrix.recorder.CitrixRecorder;

public abstract class RecordAction {
	private CitrixRecorder recorder;

	public RecordAction() {
		super();
	}

	public void init(CitrixRecorder recorder) {
		this.recorder = recorder;
	}

	abstract public void run();

	public CitrixRecorder getRecorder() {
		return recorder;
	}
}
