/*
 * Adds an entry to a dictionary as an undoable command, saves the dictionary and links the entry
 * to the tested variable's init or expected expression. execute runs primexec before the base
 * execute. undo restores the links that primexec recorded, removes the entry and saves again, so
 * it relies on oldLinks set by a previous execute.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;

import java.io.IOException;
import java.util.HashMap;

import org.eclipse.gef.commands.Command;

public class AddToDicoCommand extends Command {
	private TestedVariable var;
    private Dictionary dico;
    private DictionaryVariable entry;
    /**
     * True targets the init value and false the expected value; it chooses both the label and
     * which expression is linked.
     */
    private boolean initValue;
    
    private HashMap<Expression, DictionaryVariable> oldLinks;

	public AddToDicoCommand(TestedVariable var, Dictionary dico,
			DictionaryVariable entry, boolean initValue) {
		super();
        this.var = var;
        this.dico = dico;
        this.entry = entry;
        this.initValue = initValue;
        if (initValue)
        	setLabel(DictionaryMSG.Dictionary_Add_Init_Val_To_Dico);
        else
        	setLabel(DictionaryMSG.Dictionary_Add_Expec_Val_To_Dico);
    }

	public void primexec() {
        dico.getEntry().add(entry);
        // A failed save is only logged; the entry stays in the in-memory dictionary and the links
        // are still created.
        try {
            dico.save();
        } catch (IOException e) {
            Log.log(Log.TSUI0038E_CANNOT_SAVE_DICTIONARY, e);
        }
        oldLinks = DicoUtil.createDictionaryVariableLink(entry, var,
        		initValue);
	}
	
	public void execute() {
        primexec();
		super.execute();
	}

	public void undo() {
    	DicoUtil.restoreDictionaryVariableLink(oldLinks);
        dico.getEntry().remove(entry);
        try {
            dico.save();
        } catch (IOException e) {
            Log.log(Log.TSUI0038E_CANNOT_SAVE_DICTIONARY, e);
        }
		super.undo();
	}
}
