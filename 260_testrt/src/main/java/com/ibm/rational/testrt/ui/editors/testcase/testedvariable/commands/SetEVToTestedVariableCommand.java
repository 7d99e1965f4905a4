/*
 * Replaces the expected-value expression of a TestedVariable or TestedRange, and also keeps the
 * children's expected values consistent with it. At construction it keeps the old expression and a
 * cloned snapshot of every child, stored by index next to the live children. executeRedo sets the
 * new expression. Depending on whether the new and old expressions are multi expressions, it
 * rebuilds the children's multi expressions, propagates to them or propagates out of them.
 * executeUndo restores clones of the snapshots. When the expression put in place is an
 * EVExpToField, an empty array or pointer gets a first element, and that element is returned.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.osgi.util.NLS;

/**
 * Set the expected value expression of a TestedVariable
 */
public class SetEVToTestedVariableCommand extends TestedVariableEditorBlockCommand {

    /**
     * The new exp value
     */
    private ExpectedExpression newev;
    /**
     * The old exp value
     */
    private ExpectedExpression oldev;
    /**
     * The child
     */
    List<TestedVariable> child = new ArrayList<TestedVariable>();
    /**
     * The old child
     */
    List<TestedVariable> oldchild = new ArrayList<TestedVariable>();

    /**
     * Constructor
     * Manage the description of the command
     * @param var the TestedVariable 
     * @param exp the new expected value 
     * @param ed the editor
     */
    public SetEVToTestedVariableCommand(TestedVariable var, ExpectedExpression exp, ITestedVariableEditorBlock ed) {
        super(var, ed);
        // The label is built from the name of the new expression.
        setLabel(NLS.bind(MSG.SetEVToTestedVariableCommandLabel, 
                TestedVariableUtil.computeEVName(exp)));
        initialize(exp);
    }

    /**
     * Constructor
     * Manage the description of the command
     * @param range the TestedRange 
     * @param exp the new expected value 
     * @param ed the editor
     */
    public SetEVToTestedVariableCommand(TestedRange range, ExpectedExpression exp, ITestedVariableEditorBlock ed) {
        super(range, ed);
        setLabel(NLS.bind(MSG.SetEVToTestedVariableCommandLabel, 
                TestedVariableUtil.computeEVName(exp)));
        initialize(exp);
    }

    /**
     * Initialize the command :
     * - set the expected value
     * - store the initial value for UNDO
     * @param exp the expected value (new)
     */
    private void initialize(ExpectedExpression exp) {
        // The old expression is kept as is. Undo installs a clone of it, so this instance stays
        // unchanged for any later undo.
        oldev = getVariable().getExpectedValue();
        newev = exp;
        // Children are collected once. child and oldchild stay parallel lists, matched by index in
        // executeRedo and executeUndo.
        TestedVariableUtil.getChildren(getVariable(), child);
        for (TestedVariable var: child) {
            // Each child is cloned, so later edits to the live children do not change the
            // snapshot.
            oldchild.add(TestedVariableUtil.clone(var, getProject(), getEditor().getProgressMonitor()));
        }
    }
    
    /**
     * Create array element if needed
     * @param tv the tested variable to set
     * @return an array element or null
     */
    protected Object createArrayElementOnUseArrayRange(TestedVariable tv) {
        Object select = null;
        boolean have_others = tv.getArrayOthers()!=null;
        boolean have_range = tv.getArrayRanges().size()>0;
        boolean is_array = tv.getNature()==VarType.ARRAY;
        boolean is_pointer = tv.getNature()==VarType.POINTER;
        // An element is created only if the variable has neither an "others" element nor any
        // range, and its nature is array or pointer.
        if (!have_others && !have_range && (is_array || is_pointer)) {
            Symbol stype = tv.getType();
            Type type = TypeAccess.getTypeFromSymbol(stype);
            ICProject prj = (ICProject)getEditor().getAdapter(ICProject.class);
            Type typeelm = null;
            if (is_array) {
                // Arrays use their element type, and pointers use the pointed-to type.
                typeelm = TypeAccess.getArrayConcreteType(type, prj);
            } else {
                typeelm = TypeAccess.getPointerOrReferenceType(type);
            }
            // The element is built with the editor's current choices for initial expressions,
            // expected expressions and default values.
            boolean init = getEditor().isCreateInitialExpression(tv);
            boolean ev = getEditor().isCreateExpectedExpression(tv);
            TestedVariableAccess.InitializationType val = getEditor().isUseDefaultValues(tv);
            SymbolListResource slr = (SymbolListResource)getEditor().getAdapter(SymbolListResource.class);
            TestedVariable tvelm = TestedVariableAccess.createTestedVariableForType(getProject(), typeelm, init, ev, val, slr, getEditor().getProgressMonitor());
            if (is_array) {
                // For an array, the new element becomes the "others" element.
                tv.setArrayOthers(tvelm);
                select = tvelm;
            } else if (is_pointer) {
                // For a pointer, the element is wrapped in a TestedRange created with bounds 0 and
                // 0 and added to the ranges.
                TestedRange tr = TestedVariableAccess.createTestedRange(0, 0);
                tr.setVariable(tvelm);
                tv.getArrayRanges().add(tr);
                select = tr;
            }
        }
        return select;
    }
    
    /**
     * Redo on Exec : set the exp value
     * @see com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.TestedVariableEditorBlockCommand#executeRedo()
     */
    @Override
    public Object executeRedo() {
        Object select = null;
        getVariable().setExpectedValue(newev);
        if (newev instanceof EVExpMulti) {
            ICProject project = (ICProject)getEditor().getAdapter(ICProject.class);
            // Both old and new are multi expressions. Each child gets a fresh multi expression,
            // and the entries of its old one are copied over as far as they fit. If the old child
            // had 3 entries and the new one has 2, entries 0 and 1 are copied and the third is
            // dropped by the break.
            if (oldev instanceof EVExpMulti) {
                for (int idx=0; idx<child.size(); idx++) {
                    TestedVariable tvar = child.get(idx);
                    Type type = TypeAccess.getTypeFromSymbol(tvar.getType());
                    EVExpMulti eexp = null;
                    // A sync expression keeps the syncWith value of the new parent expression in
                    // each child.
                    if (newev instanceof EVExpSync){
                        eexp = TestedVariableAccess.createEvExpSync(((EVExpSync)newev).getSyncWith(), type, getProject(), getEditor().getProgressMonitor());
                    } else {
                        eexp = TestedVariableAccess.createEvExpMulti(tvar, getProject(), getEditor().getProgressMonitor());
                    }
                    ExpectedExpression oeexp = oldchild.get(idx).getExpectedValue();
                    if (oeexp instanceof EVExpMulti) {
                        int index = 0;
                        for (ExpectedExpression ies : ((EVExpMulti)oeexp).getChildren()) {
                            if (index<eexp.getChildren().size()) {
                                eexp.getChildren().set(index, TestedVariableUtil.clone(ies, getProject(), getEditor().getProgressMonitor()));
                                index++;
                            } else {
                                break;
                            }
                        }
                    }
                    tvar.setExpectedValue(eexp);
                    // The editor is notified for each rebuilt child.
                    getEditor().fireModelChanged(tvar);
                }
            } else {
                // The old expression was not a multi expression, so the utility propagates the new
                // multi expression to the children.
                TestedVariableUtil.propagateMultiToChild(getVariable(), project, getEditor().getProgressMonitor());
            }
        } else if (oldev instanceof EVExpMulti) {
            // The variable is leaving a multi expression, so the utility is called with the old
            // multi expression.
            TestedVariableUtil.propagateFromMulti(getVariable(), (EVExpMulti)oldev);
        }
        if (newev instanceof EVExpToField) {
            select = createArrayElementOnUseArrayRange(getVariable());
        }
        return select;
    }

    /**
     * Undo on Exec : set the old exp value
     * @see com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.TestedVariableEditorBlockCommand#executeUndo()
     */
    @Override
    public Object executeUndo() {
        Object select = null;
        // A clone is installed, so repeated undo/redo cycles never put the stored snapshot itself
        // into the model.
        getVariable().setExpectedValue(TestedVariableUtil.clone(oldev, getProject(), getEditor().getProgressMonitor()));
        for (int idx=0; idx<child.size(); idx++) {
            TestedVariable tv = child.get(idx);
            TestedVariable otv = oldchild.get(idx); 
            // Each child's expected value is reset from its snapshot, again through a clone.
            tv.setExpectedValue(TestedVariableUtil.clone(otv.getExpectedValue(), getProject(), getEditor().getProgressMonitor()));
            getEditor().fireModelChanged(tv);
        }
        // An undo that puts back an EVExpToField gets the same array-element creation as execute.
        if (oldev instanceof EVExpToField) {
            select = createArrayElementOnUseArrayRange(getVariable());
        }
        return select;
    }

}
