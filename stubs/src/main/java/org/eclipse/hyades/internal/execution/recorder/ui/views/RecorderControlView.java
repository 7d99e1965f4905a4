// Stand-in for the Hyades recorder control view (org.eclipse.hyades.internal.execution.recorder.ui.views.RecorderControlView):
// the messages of a recording that its recorders report, here written to the log.
package org.eclipse.hyades.internal.execution.recorder.ui.views;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class RecorderControlView {

	private static final RecorderControlView INSTANCE = new RecorderControlView();

	public static RecorderControlView getInstance() {
		return INSTANCE;
	}

	public void addMessage(String message) {
		Platform.getLog(RecorderControlView.class).log(new Status(IStatus.INFO, "org.eclipse.hyades.execution.recorder.ui", message)); //$NON-NLS-1$
	}
}
