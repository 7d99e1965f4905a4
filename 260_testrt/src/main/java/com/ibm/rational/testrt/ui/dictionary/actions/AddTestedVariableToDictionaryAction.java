/*
 * Adds a tested variable's initial value, expected value or both as a new variable in the
 * project's dictionary. run reads the flags set by the constructor and calls performRun once for
 * each value to add. Each call asks DicoUtil whether that value may go into the dictionary, then
 * asks the user for a name checked by NameValidator, and then executes an AddToDicoCommand on the
 * editor's command stack so the addition can be undone. A refusal or a failure to load the
 * dictionary is reported in an error dialog.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.AddToDicoCommand;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import java.io.IOException;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public abstract class AddTestedVariableToDictionaryAction extends Action {
	private TestCaseEditor tce;
	private TestedVariable originalTV;
	
	/**
	 * Which value performRun adds when bothValues is false: true for the initial value, false for
	 * the expected value. Both constructors always overwrite these initializers.
	 */
	private boolean initValue = true;
	private boolean bothValues = false;

	/**
	 * Used by subclasses that add both values; setting bothValues makes run call performRun twice.
	 */
	public AddTestedVariableToDictionaryAction(TestCaseEditor tce, TestedVariable tvar) {
		super();
		this.tce = tce;
		originalTV = tvar;
		initValue = true;
		bothValues = true;
	}

	/**
	 * Adds the single value chosen by initValue; bothValues stays false.
	 */
	public AddTestedVariableToDictionaryAction(TestCaseEditor tce, TestedVariable tvar, boolean initValue) {
		super();
		this.tce = tce;
		originalTV = tvar;
		this.initValue = initValue;
		bothValues = false;
	}

	/**
	 * With both values, the initial value is handled first and the expected value second, each
	 * with its own dialog. A refusal or a cancel on the first does not stop the second, because
	 * performRun returns nothing.
	 */
	public void run() {
		if(bothValues) {
			performRun(true);
			performRun(false);
		} 
		else {
			performRun(initValue);
		}
		super.run();
	}

	private void performRun(boolean initValue) {
		String dlgTitle = DictionaryMSG.DicoMessage_CreateVariableTitle;
		Image dlgImg = IMG.GetWithOverlay("obj16/dictionary.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT); //$NON-NLS-1$ //$NON-NLS-2$
		// A null result means the value may be added; any other string is the error text shown in
		// the else branch.
		String errorMsg = DicoUtil.isVariableAllowedInDictionary(originalTV, initValue);
		if(errorMsg == null) {
			TestCase tc = tce.getTestCase();
			String dlgMsg = DictionaryMSG.DicoMessage_CreateVariableMsg;
			// The name dialog is prefilled with the tested variable's own name.
			String dlgVal = originalTV.getName();
			try {
				Dictionary dico = ModelAccess.getDictionary(tc.getIFile().getProject());
				// The validator gets the whole dictionary as parent and no existing variable, so
				// the unchanged-name case never applies and duplicates are left to
				// DicoUtil.isNameAlreadyPresent.
				InputDialog dlg = new InputDialog(Display.getCurrent().getActiveShell(), 
						dlgTitle, 
						dlgMsg, 
						dlgVal, 
						new NameValidator(dico, null));
				// The image is set on this dialog's shell only.
				dlg.create();
				// getShell returns null until create has run, so create must come before this call
				// and before open.
				dlg.getShell().setImage(dlgImg);
				if(dlg.open() == Window.OK) {
					String newName = dlg.getValue();
					// The validator already rejects empty text; this check also guards against a
					// null value.
					if((newName != null) && (newName.length() > 0)) {
						// The new variable is built from the chosen value and then given the name
						// the user entered.
						DictionaryVariable dv = DicoUtil.createDictionaryVariable(originalTV, initValue);
						dv.setName(newName);
						Command cmd = new AddToDicoCommand(originalTV, dico, dv, initValue);
						// Executing through the editor's command stack makes the addition undoable
						// from the editor.
						CommandStack cs = (CommandStack)tce.getAdapter(CommandStack.class);
						cs.execute(cmd);
					}
				}
			} catch (IOException e) {
				// If the dictionary cannot be loaded, an error dialog is shown and nothing is added.
				e.printStackTrace();
				MessageDialog.openError(Display.getCurrent().getActiveShell(), dlgTitle, e.getLocalizedMessage());
				return;
			}
		}
		else {
			// Single OK button, with index 0 as the default.
			MessageDialog msgDlg = new MessageDialog(Display.getCurrent().getActiveShell(), 
					dlgTitle, 
					dlgImg, 
					errorMsg, 
					MessageDialog.ERROR, 
					new String[]{ DictionaryMSG.Dico_DND_Dialog_OK_Button }, 
					0);
			msgDlg.open();
			
		}
	}
}
