/*
 * Undoable command that copies a dictionary entry into a tested variable's init value or expected
 * value, chosen by the initvalue flag. primexec first records the existing dictionary links
 * returned by DicoUtil and then copies the entry; undo hands the recorded links back to DicoUtil
 * to restore them.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;

import java.util.HashMap;

import org.eclipse.gef.commands.Command;

public class CopyDicoToTestedVariableCommand extends Command {
	private TestedVariable target;
	private Dictionary dico;
	private DictionaryVariable entry;
	/**
	 * True targets the init value and false the expected value; the flag also picks the command
	 * label.
	 */
	private boolean initValue;
	private HashMap<Expression,DictionaryVariable> oldLinks;
	
	public CopyDicoToTestedVariableCommand(Dictionary dico, DictionaryVariable entry, TestedVariable target, boolean initvalue) {
		super();
		this.target = target;
		this.dico = dico;
		this.entry = entry;
		this.initValue = initvalue;
		
		if (initvalue)
			setLabel(DictionaryMSG.Dictionary_Copy_Dico_To_Init_Val);
		else
			setLabel(DictionaryMSG.Dictionary_Copy_Dico_To_Expec_Val);
	}
	
	public void primexec() {
		// Links are recorded once on each execute or redo, so undo restores the ones from before it.
		oldLinks = DicoUtil.createDictionaryVariableLink(entry, target, initValue);
		DicoUtil.copyDictionaryVariableIntoTestedVariable(entry, target, initValue);
	}

	public void execute() {
		primexec();
		// GEF's default redo calls execute, so a redo also runs primexec and replaces oldLinks.
		super.execute();
	}

	public void undo() {
		// Only the recorded links are handed back; this relies on a prior execute having set
		// oldLinks.
		DicoUtil.restoreDictionaryVariableLink(oldLinks);
		super.undo();
	}
}
