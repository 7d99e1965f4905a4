/*
 * Forwards a bitmap synchronization request to the recorder; the no-argument run always passes
 * true.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.actions;

public class BitmapSyncAction extends RecordAction {

	public BitmapSyncAction() {
		super();
	}

	@Override
	public void run() {
		run(true);
	}

	public void run(boolean isSynch) {
		getRecorder().bitmapSync(isSynch);
	}
}
