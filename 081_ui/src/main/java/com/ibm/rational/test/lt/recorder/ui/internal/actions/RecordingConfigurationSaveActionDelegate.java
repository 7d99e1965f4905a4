/*
 * Editor action that saves the configuration of the recording session shown in the active
 * recording session editor. On each editor switch the workbench calls setActiveEditor, which keeps
 * the editor and enables the action only for a recording session editor. run then reads the
 * session's configuration and persistence file and opens the save wizard in a dialog at least 500
 * pixels on each side.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditor;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.SaveRecordingConfigurationWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class RecordingConfigurationSaveActionDelegate implements IEditorActionDelegate {

	private IEditorPart part;
	/**
	 * Null whenever the active editor is not a recording session editor, which is also when the
	 * action is disabled.
	 */
	private RecordingSessionEditor currentEditor;
	
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		this.part = targetEditor;
		if(part instanceof RecordingSessionEditor) {
			currentEditor = (RecordingSessionEditor)targetEditor;
		} else {
			currentEditor = null;
		}
		action.setEnabled(currentEditor != null);
	}

	public void run(IAction action) {
		// Relies on the action being disabled when no recording session editor is active, so
		// currentEditor is set when this runs.
		IRecordingSession session = currentEditor.getRecordingSession();
		
		RecordingSessionConfiguration recCfg = session.getConfiguration();
		// Wraps the session's persistence file as the initial selection handed to the wizard.
		IStructuredSelection initialSelection = new StructuredSelection(session.getPersistenceFile());
		
		SaveRecordingConfigurationWizard wizard = new SaveRecordingConfigurationWizard(recCfg, initialSelection);
		
		WizardDialog dialog = new WizardDialog(part.getSite().getShell(), wizard);
		dialog.create();

		Point defaultSize = dialog.getShell().getSize();
		// Each side is raised to at least 500 pixels, and larger computed sizes are kept.
		dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
		
		dialog.open();
	}

	/**
	 * The selection plays no part here, since the enabled state comes only from the active editor.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		
	}

}
