/*
 * Lists the editor's test elements that could be fed from a datapool and shows them in a dialog.
 * run with notify true scans with no callback and tells the user when nothing is found. With
 * notify false it passes itself as the BehaviorUtil callback, so objectFound can prompt the user
 * and empty the result list; an empty list then ends the action silently.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ShowDatapoolCandidatesDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ShowDatapoolCandidatesAction extends Action implements BehaviorUtil.ICallback {
	private LoadTestEditor m_editor;
	private Shell m_shell;

	public ShowDatapoolCandidatesAction(LoadTestEditor editor, Shell shell) {
		super(LoadTestEditorPlugin.getResourceString("Show.Datapool.Candidates")); //$NON-NLS-1$
		m_editor=editor;
		m_shell=shell;
	}
	
	@Override
	public void run() {
		run(true);
	}
	
	public void run(boolean notify) {
		// With notify false this object is the callback, so objectFound may clear the list and the
		// action then returns below without opening the dialog.
		List list=ShowDatapoolCandidatesDialog.collectCandidates(m_editor,notify? null : this); // scan for candidates
		if (list.isEmpty()) {
			if (notify) {
				MessageDialog.openInformation(m_shell,
						m_editor.getDialogCaption(LoadTestEditorPlugin.getResourceString("Show.Datapool.Candidates.Dlg")), //$NON-NLS-1$
							LoadTestEditorPlugin.getResourceString("No.Candidates.Found.2")); //$NON-NLS-1$
			}
			return;
		}
		ShowDatapoolCandidatesDialog dlg = new ShowDatapoolCandidatesDialog(m_shell,m_editor);
		dlg.setInput(list);
		dlg.open();
	}

	/**
	 * Acts only when the result list holds exactly one entry; any other size returns false. A
	 * substituter that already has a data source is removed from the list and false is returned.
	 * Otherwise a yes/no dialog with a toggle asks whether to view candidates, keeping the toggle
	 * state in the plugin preference store under the dialog class's simple name plus ".auto". Any
	 * answer but yes clears the list and returns true.
	 */
	public boolean objectFound(List resultList, CBNamedElement element) {
		if (resultList.size()==1) { // first candidate found
			// The cast assumes every element handed to this callback is a Substituter.
			Substituter su= (Substituter) element;
			if (su.getDataSource() != null) { // the object already has a data source
				resultList.remove(element);
				return false; // not interested in this object
			}
			MessageDialogWithToggle dlg=MessageDialogWithToggle.openYesNoQuestion(
					Display.getDefault().getActiveShell(),
					m_editor.getEditorName(),
					LoadTestEditorPlugin.getPluginHelper().getString("View.Candidates.Prompt", //$NON-NLS-1$
							Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Show.Datapool.Candidates")) //$NON-NLS-1$
							),
					TestEditorPlugin.getString("Dlg.Prompt.Def.Dp"), //$NON-NLS-1$
					false,
					LoadTestEditorPlugin.getInstance().getPreferenceStore(),
					ShowDatapoolCandidatesDialog.class.getSimpleName()+".auto" //$NON-NLS-1$
					);
			boolean rv=dlg.getReturnCode()!=IDialogConstants.YES_ID;
			if (rv) { // user did not answer "yes": nothing to view
				resultList.clear(); // enough. Stop seeking
			}
			return rv;
		}
		return false;
	}

}
