package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;

/**
 * Replaces one entry, at a fixed index, among the children of the variable's EVExpMulti expected
 * value.
 */
public class SetEVToMultiCommand extends TestedVariableEditorBlockCommand {

    EVExpMulti multi = null;
    ExpectedExpression oldexp = null;
    ExpectedExpression newexp = null;
    int newindex = -1;
    
    /**
     * Constructor
     * @param var the tested variable on which to set the multi expected value
     * @param exp the new expected value
     * @param index the index where to put it
     * @param ed the tested variable editor
     */
    public SetEVToMultiCommand(TestedVariable var, ExpectedExpression exp, int index, ITestedVariableEditorBlock ed) {
        super(var, ed);
        initialize(exp, index);
    }
    
    /**
     * Constructor
     * @param range the tested range on which to set the multi expected value
     * @param exp the new expected value
     * @param index the index where to put it
     * @param ed the tested variable editor
     */
    public SetEVToMultiCommand(TestedRange range, ExpectedExpression exp, int index, ITestedVariableEditorBlock ed) {
        super(range, ed);
        initialize(exp, index);
    }
    
    /**
     * Initialize the command
     * @param exp the new exp value in the mulit exp
     * @param index the index of the exp to set
     */
    private void initialize(ExpectedExpression exp, int index) {
        newexp = exp;
        newindex = index;
        ExpectedExpression iexp = getVariable().getExpectedValue();
        if (iexp!=null && iexp instanceof EVExpMulti) {
            multi = (EVExpMulti) iexp;
            try {
                // The old entry is kept for undo. An out-of-range index or a clone failure is
                // swallowed and leaves oldexp null, which disables undo.
                oldexp = TestedVariableUtil.clone(multi.getChildren().get(newindex), getProject(), getEditor().getProgressMonitor());
            } catch (Exception e) {
                // swallow
            }
        }
    }
    
    @Override
    public boolean canUndo() {
        if (oldexp==null) {
            return false;
        }
        return super.canUndo();
    }
    
    @Override
    public boolean canExecute() {
        // Execution needs a new expression, a multi expected value and an index in [0, size). With
        // 3 children, only 0 to 2 pass.
        if (newexp==null || newindex<0) {
            return false;
        }
        if (multi==null || newindex>=multi.getChildren().size()) {
            return false;
        }
        return super.canExecute();
    }
    
    @Override
    public Object executeRedo() {
        // newexp stays a template. Each redo sets what clone returns for it.
        ExpectedExpression iexp = TestedVariableUtil.clone(newexp, getProject(), getEditor().getProgressMonitor());
        multi.getChildren().set(newindex, iexp);
        return iexp;
    }

    @Override
    public Object executeUndo() {
        // oldexp is likewise used only through clone, so repeated undo keeps the same template.
        ExpectedExpression iexp = TestedVariableUtil.clone(oldexp, getProject(), getEditor().getProgressMonitor());
        multi.getChildren().set(newindex, iexp);
        return iexp;
    }

}
