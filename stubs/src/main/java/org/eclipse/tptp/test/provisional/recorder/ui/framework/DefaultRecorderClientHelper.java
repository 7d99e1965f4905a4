// Stand-in for the TPTP recorder framework's default client helper
// (org.eclipse.tptp.test.provisional.recorder.ui.framework.DefaultRecorderClientHelper): nothing to
// do around the end of a recording, which may go on.
package org.eclipse.tptp.test.provisional.recorder.ui.framework;

import org.eclipse.tptp.test.provisional.recorder.framework.IRecorderClientHelper;

public class DefaultRecorderClientHelper implements IRecorderClientHelper {
	public boolean preStopRecording() {
		return true;
	}

	public boolean postStopRecording() {
		return true;
	}
}
