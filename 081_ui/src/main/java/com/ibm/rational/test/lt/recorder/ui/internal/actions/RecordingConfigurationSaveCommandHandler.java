/*
 * Command handler that opens a wizard to save the configuration of the recording session shown in
 * the active editor. setEnabled turns the command on only when the active editor is a
 * RecordingSessionEditor whose session is neither LOCKED nor CONVERTING. execute passes the wizard
 * the session's configuration, with the session's persistence file as the initial selection, and
 * opens it in a dialog at least 500 pixels in each direction.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditor;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.SaveRecordingConfigurationWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.ISources;
import org.eclipse.ui.handlers.HandlerUtil;

public class RecordingConfigurationSaveCommandHandler extends AbstractHandler {

	@Override
	public void setEnabled(Object evaluationContext) {
		// Stays disabled when the context is not an IEvaluationContext or the active editor is of
		// another type.
		boolean enabled = false;
		if (evaluationContext instanceof IEvaluationContext) {
			Object uncheckedEditor = ((IEvaluationContext) evaluationContext)
					.getVariable(ISources.ACTIVE_EDITOR_NAME);
			if (uncheckedEditor instanceof RecordingSessionEditor) {
				RecordingSessionEditor editor = (RecordingSessionEditor) uncheckedEditor;
				RecordingSessionState state = editor.getRecordingSession()
						.getState();
				enabled = (state != RecordingSessionState.LOCKED)
						&& (state != RecordingSessionState.CONVERTING);
			}
		}
		setBaseEnabled(enabled);
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// getActiveEditorChecked throws ExecutionException when there is no active editor; the
		// cast relies on setEnabled having allowed only a RecordingSessionEditor.
		RecordingSessionEditor editor = (RecordingSessionEditor) HandlerUtil
				.getActiveEditorChecked(event);

		IRecordingSession session = editor.getRecordingSession();
		RecordingSessionConfiguration configuration = session
				.getConfiguration();

		IStructuredSelection initialSelection = new StructuredSelection(
				session.getPersistenceFile());

		SaveRecordingConfigurationWizard wizard = new SaveRecordingConfigurationWizard(
				configuration, initialSelection);
		WizardDialog dialog = new WizardDialog(editor.getSite()
				.getShell(), wizard);
		// The dialog shell exists only after create(), so the size cannot be read or changed
		// before this call.
		dialog.create();

		Point defaultSize = dialog.getShell().getSize();
		// Sets a minimum size while keeping larger default dimensions, e.g. a default of 420×610
		// becomes 500×610.
		dialog.getShell().setSize(Math.max(500, defaultSize.x),
				Math.max(500, defaultSize.y));

		dialog.open();

		return null;
	}

}
