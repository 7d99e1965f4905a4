/*
 * Adds annotation actions to a recorder's toolbar: initialize stores the recorder,
 * contributeToolBarActions asks the extension registry for actions matching the session's recorder
 * and client types, binds them to the site's shell and the recorder and adds them, and each
 * recorder state change makes them update. No editor section is contributed. initialize and then
 * contributeToolBarActions must run before recorderStateChanged or dispose, since both loop over
 * the array built there.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors;

import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationAction;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchSite;

public class AnnotationRecorderUiContributor implements IRecorderUiContributor {
	private AbstractAnnotationAction[] annotationActions;
	private IRecorder recorder;

	@Override
	public void initialize(final IRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void dispose() {
		for(final AbstractAnnotationAction action : annotationActions) {
			action.dispose();
		}
	}

	private void createActions(final Shell shell) {
		final IRecordingSession session = recorder.getSession();

		// The action set depends on which recorder and client types the session holds, so two
		// sessions can get different toolbars.
		annotationActions = RecorderUi.INSTANCE.getExtensionRegistry().createAnnotationActions(RecordingSessionUtils.getRecorderTypes(session), RecordingSessionUtils.getClientTypes(session));

		for(final AbstractAnnotationAction action : annotationActions) {
			action.setShell(shell);
			action.setAnnotationRecorder(recorder);
		}
	}

	@Override
	public Control contributeEditorSection(Composite parent) {
		// Returning null adds no editor section for this contributor.
		return null;
	}

	@Override
	public void contributeToolBarActions(final IToolBarManager manager, final IWorkbenchSite site) {
		// Create the actions.
		createActions(site.getShell());

		// Add the actions to the toolbar.
		for (final AbstractAnnotationAction action : annotationActions) {
			manager.add(action);
		}
	}

	@Override
	public void recorderStateChanged(final RecorderState oldState, final RecorderState newState) {
		for (final AbstractAnnotationAction action : annotationActions) {
			action.update();
		}
	}
}
