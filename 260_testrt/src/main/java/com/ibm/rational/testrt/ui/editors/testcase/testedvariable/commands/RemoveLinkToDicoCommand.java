package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.dictionary.DicoUtil;
import com.ibm.rational.testrt.ui.dictionary.DictionaryMSG;

import java.util.HashMap;

import org.eclipse.gef.commands.Command;

/**
 * Command to remove a link of a dictionary for an tested variable
 */
public class RemoveLinkToDicoCommand extends Command {

    private TestedVariable var;
    private boolean initValue;
    private HashMap<Expression, DictionaryVariable> oldLinks;
    
    /**
     * Constructor  
     * @param var the tested variable
     * @param initValue (else expect) 
     */
    public RemoveLinkToDicoCommand(TestedVariable var, boolean initValue) {
        super();
        this.var = var;
        this.initValue = initValue;
        if (initValue) {
            setLabel(DictionaryMSG.Dictionary_Remove_Init_Link_To_Dico);
        } else {
            setLabel(DictionaryMSG.Dictionary_Remove_Expec_Link_To_Dico);
        }
    }

    /**
     * Primitive exec of the command
     */
    public void primexec() {
        // The removed links are captured again on every execute and redo, so undo restores the
        // latest removal.
        oldLinks = DicoUtil.removeDictionaryLink(var, initValue);
    }
    
    /**
     * Execute the command 
     */
    @Override
    public void execute() {
        primexec();
        super.execute();
    }
    
    /**
     * Undo the command
     */
    @Override
    public void undo() {
        // Links are put back from the map that the last primexec returned.
        DicoUtil.restoreDictionaryVariableLink(oldLinks);
        super.undo();
    }

}
