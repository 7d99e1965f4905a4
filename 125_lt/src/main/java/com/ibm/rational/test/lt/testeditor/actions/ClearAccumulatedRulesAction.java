/*
 * Menu action that resets the data correlation rules gathered by the editor's rule-set generator
 * helper, after a confirmation dialog. run() always asks first, while run(false) skips the dialog.
 * The helper's accumulation flag is switched on only for the reset call and then set back to its
 * earlier value.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.lt.datacorrelation.rules.generator.ResetDataCorrelationAction;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ClearAccumulatedRulesAction extends Action {
	private LoadTestEditor m_editor;
	
	public ClearAccumulatedRulesAction(LoadTestEditor _loadTestEditor) {
		super(LoadTestEditorPlugin.getResourceString("Clear.Rules.Action")); //$NON-NLS-1$
		m_editor = _loadTestEditor;
	}

	public void run() {
		run(true);
	}
	
	public void run(boolean confirm) {
		if (confirm) {
			boolean yes = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), m_editor.getDialogCaption(Action.removeMnemonics(getText())), 
					LoadTestEditorPlugin.getResourceString("Clear.Rules.Action.Prompt")); //$NON-NLS-1$ 
			if (!yes) {
				return;
			}
		}
		
		boolean allowed = m_editor.getRuleSetGeneratorHelper().isAccumulationAllowed();
		// Forced on just around the reset call. The value saved above is put back right after it.
		m_editor.getRuleSetGeneratorHelper().setAccumulationAllowed(true);
		m_editor.getRuleSetGeneratorHelper().manualDataCorrelation( new ResetDataCorrelationAction() );
		m_editor.getRuleSetGeneratorHelper().setAccumulationAllowed(allowed);
	}

}
