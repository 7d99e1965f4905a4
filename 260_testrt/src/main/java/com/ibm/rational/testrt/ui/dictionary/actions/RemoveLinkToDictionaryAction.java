/*
 * Removes the link between a tested variable's initial or expected value and the dictionary. The
 * value is chosen by the constructor's flag. The removal runs as a RemoveLinkToDicoCommand on the
 * editor's command stack, so it can be undone from the editor.
 */
package com.ibm.rational.testrt.ui.dictionary.actions;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.RemoveLinkToDicoCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;

public abstract class RemoveLinkToDictionaryAction extends Action {
	private TestCaseEditor tce;
	private TestedVariable originalTV;
	
	/**
	 * True unlinks the initial value, false the expected value; the constructor always overwrites
	 * this initializer.
	 */
	private boolean initValue = true;

	public RemoveLinkToDictionaryAction(TestCaseEditor tce, TestedVariable tvar, boolean initValue) {
		super();
		this.tce = tce;
		originalTV = tvar;
		
		this.initValue = initValue;
	}

	public void run() {
		performRun(initValue);
		super.run();
	}

	private void performRun(boolean initValue) {
		Command cmd = new RemoveLinkToDicoCommand(originalTV, initValue);
		// The command stack is taken from the editor's adapter; the editor must supply one.
		CommandStack cs = (CommandStack)tce.getAdapter(CommandStack.class);
		cs.execute(cmd);
	}
}
