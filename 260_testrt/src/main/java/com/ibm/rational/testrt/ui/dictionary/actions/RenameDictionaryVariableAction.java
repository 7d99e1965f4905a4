/*
 * Renames a dictionary variable through an input dialog prefilled with its current name.
 * NameValidator gets the variable's container and the variable itself, so an unchanged name keeps
 * OK disabled and names held by other variables are refused. On OK the name is set directly on the
 * model, with no command stack, and the dictionary is saved. A save failure is only logged.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;

import java.io.IOException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class RenameDictionaryVariableAction extends Action {
	private DictionaryVariable originalDV;

	public RenameDictionaryVariableAction(DictionaryVariable dvar) {
		super();
		originalDV = dvar;
	}

	public String getText() {
		return DictionaryMSG.DicoContextMenu_RenameVariable;
	}

	public void run() {
		performRun();
		super.run();
	}

	private void performRun() {
		String dlgTitle = DictionaryMSG.DicoMessage_RenameVariableTitle;
		String dlgMsg = DictionaryMSG.DicoMessage_RenameVariableMsg;
		String dlgVal = (originalDV != null) ? originalDV.getName() : null;
		Image dlgImg = IMG.Get("obj16/dictionary.gif"); //$NON-NLS-1$
		
		// With a null variable nothing is shown, so the null case of dlgVal never reaches a
		// dialog.
		if(originalDV != null) {
			InputDialog dlg = new InputDialog(Display.getCurrent().getActiveShell(),
					dlgTitle, 
					dlgMsg, 
					dlgVal, 
					new NameValidator(originalDV.eContainer(), originalDV));
			dlg.create();
			dlg.getShell().setImage(dlgImg);
			if(dlg.open() == Window.OK) {
				String newName = dlg.getValue();
				if((newName != null) && (newName.length() > 0)) {
					// The name is changed in memory before saving, so it stays changed even if the
					// save fails.
					Dictionary dico = DicoUtil.getDictionary(originalDV);
					originalDV.setName(newName);
					try {
						dico.save();
					} catch (IOException e) {
						Log.log(Log.TSUI0038E_CANNOT_SAVE_DICTIONARY, e);
					}
				}
			}
		}
	}
}
