/*
 * Adds the generate-test action to a recording session's UI. initialize must run before the other
 * callbacks because it creates the action for the session. Each state change re-checks whether the
 * action is enabled. The toolbar contribution supplies the window the action needs to open the
 * wizard.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecordingSessionUiContributor;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchSite;

/**
 * Action contributor to Recording session UI in order to add Generate test action.
 */
public class RecordingSessionTestgenContributor implements IRecordingSessionUiContributor {

	private GenerateTestFromRecsessionAction generateTestAction;
	
	@Override
	public void initialize(IRecordingSession session) {
		generateTestAction = new GenerateTestFromRecsessionAction();
		generateTestAction.setSession(session);
	}

	@Override
	public void recordingSessionStateChanged(RecordingSessionState oldState, RecordingSessionState newState) {
		// Re-checks enablement, e.g. switching the action on once the session reaches TERMINATED
		// with packets recorded.
		generateTestAction.update();
	}

	@Override
	public void contributeToolBarActions(IToolBarManager manager, IWorkbenchSite site) {
		generateTestAction.setWindow(site.getWorkbenchWindow());
		manager.appendToGroup("sessionActions", generateTestAction); //$NON-NLS-1$
	}

	@Override
	public Control contributeEditorSection(Composite parent) {
		// No editor section is contributed.
		return null;
	}

	@Override
	public void dispose() {
		generateTestAction = null;
	}
}
