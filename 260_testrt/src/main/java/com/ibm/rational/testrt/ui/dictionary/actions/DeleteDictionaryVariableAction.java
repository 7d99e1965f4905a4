/*
 * Deletes a dictionary variable after the user confirms. performRun first collects the expressions
 * that refer to the variable and, if there are any, lists them in an information dialog. It then
 * asks for confirmation. On OK it removes those references through DicoUtil, deletes the variable
 * from its model and saves the dictionary. The work is done directly on the model, with no command
 * stack.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;

import java.io.IOException;
import java.util.LinkedList;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class DeleteDictionaryVariableAction extends Action {
	private DictionaryVariable originalDV;

	public DeleteDictionaryVariableAction(DictionaryVariable dvar) {
		super();
		originalDV = dvar;
	}

	public String getText() {
		return DictionaryMSG.DicoContextMenu_DeleteVariable;
	}

	public void run() {
		performRun();
		super.run();
	}

	private void performRun() {
		String dlgTitle = DictionaryMSG.DicoMessage_DeleteVariableTitle;
		String dlgMsg = NLS.bind(DictionaryMSG.DicoMessage_DeleteVariableMsg, originalDV.getName());
		Image dlgImg = IMG.Get("obj16/dictionary.gif"); //$NON-NLS-1$
		String[] dlgButtons = new String[]{DictionaryMSG.DicoMessage_OK_Button, DictionaryMSG.DicoMessage_Cancel_Button};
		// Default button index 1 makes Cancel the default, so the dialog does not lead to a delete
		// unless OK is chosen.
		MessageDialog dlg = new MessageDialog(Display.getCurrent().getActiveShell(), dlgTitle, dlgImg, dlgMsg, MessageDialog.QUESTION_WITH_CANCEL, dlgButtons, 1);

		// GET only collects the referring expressions for display; REMOVE is used below, once the
		// user has confirmed.
		LinkedList<Expression> expList = DicoUtil.updateAndManageReferencers(originalDV, DicoUtil.Referencers.GET);
		StringBuffer s = DicoUtil.getReferencersFormattedList(expList);
		if(s.length() > 0) {
			// This variable is referenced in some test cases
			s.insert(0, DictionaryMSG.DicoMessage_Referencer_ModificationImpact + "\n"); //$NON-NLS-1$
			String infoTitle = DictionaryMSG.DicoMessage_DeleteVariableTitle;
			String infoMsg = s.toString();
			Image infoImg = IMG.Get("obj16/dictionary.gif"); //$NON-NLS-1$
			String[] infoButtons = new String[]{DictionaryMSG.DicoMessage_OK_Button};
			// The information dialog is shown before the confirmation dialog, not instead of it,
			// so the user can still cancel.
			MessageDialog infoDlg = new MessageDialog(Display.getCurrent().getActiveShell(), infoTitle, infoImg, infoMsg, MessageDialog.INFORMATION, infoButtons, 0);
			infoDlg.open();
		}

		if(dlg.open() == Window.OK) {
			// The dictionary is looked up while the variable is still in the model, before it is
			// deleted.
			Dictionary dico = DicoUtil.getDictionary(originalDV);
			// References are cleared first, while the variable still exists, so no expression is
			// left pointing at it.
			DicoUtil.updateAndManageReferencers(originalDV, DicoUtil.Referencers.REMOVE);
			// Delete the selected variable
			EcoreUtil.delete(originalDV, true);
			// A save failure is only logged; the variable stays deleted in memory.
			try {
				dico.save();
			} catch (IOException e) {
				Log.log(Log.TSUI0038E_CANNOT_SAVE_DICTIONARY, e);
			}
		}
	}
}
