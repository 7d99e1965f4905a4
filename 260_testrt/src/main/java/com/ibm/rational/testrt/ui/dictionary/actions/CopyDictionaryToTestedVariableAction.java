/*
 * Copies a dictionary variable into the initial or the expected value of a tested variable. The
 * constructor fixes the editor, the source variable, the target and which value to fill. run calls
 * performRun, which asks DicoUtil whether the dictionary variable fits the target. If it fits,
 * performRun executes a CopyDicoToTestedVariableCommand on the editor's command stack; if not, it
 * shows an error dialog with the reason.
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
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.CopyDicoToTestedVariableCommand;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import java.io.IOException;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public abstract class CopyDictionaryToTestedVariableAction extends Action {
	private TestCaseEditor tce;
	private DictionaryVariable dicoVar;
	private TestedVariable target;
	/**
	 * True fills the target's initial value, false its expected value.
	 */
	private boolean initValue;

	public CopyDictionaryToTestedVariableAction(TestCaseEditor tce, 
			DictionaryVariable dicoVar, 
			TestedVariable tvTarget,
			boolean initValue) {
		super();
		this.tce = tce;
		this.dicoVar = dicoVar;
		this.target = tvTarget;
		this.initValue = initValue;
	}

	public void run() {
		performRun(initValue);
		super.run();
	}

	private void performRun(boolean initValue) {
		TestCase tc = tce.getTestCase();
		// A null result means the variable fits the target; any other string is the message shown
		// to the user.
		String errorMsg = DicoUtil.isVariableCompatible(dicoVar, target, initValue);
		if(errorMsg == null) {
			try {
				// If the project's dictionary cannot be loaded, the stack trace is only printed:
				// nothing is copied and no dialog is shown.
				Dictionary dico = ModelAccess.getDictionary(tc.getIFile().getProject());
				Command cmd = new CopyDicoToTestedVariableCommand(dico, dicoVar, target, initValue);
				// Running the command through the editor's stack lets the copy be undone.
				CommandStack cs = (CommandStack)tce.getAdapter(CommandStack.class);
				cs.execute(cmd);
				
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		else {
			Image img = IMG.GetWithOverlay("obj16/dictionary.gif", "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT); //$NON-NLS-1$ //$NON-NLS-2$
			MessageDialog msgDlg = new MessageDialog(Display.getCurrent().getActiveShell(), 
					DictionaryMSG.Dico_DND_Dialog_Title, 
					img, 
					errorMsg, 
					MessageDialog.ERROR,
					new String[]{DictionaryMSG.Dico_DND_Dialog_OK_Button}, 
					0);
			msgDlg.open();
		}
	}
}
