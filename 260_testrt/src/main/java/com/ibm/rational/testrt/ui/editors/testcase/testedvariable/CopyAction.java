/*
 * Copies the selected rows of the tested-variable tree to the clipboard. canCopy enables the
 * action only for a non-empty structured selection in which every element is an EObject. run
 * encodes those EObjects with EObjectTransfer. When the viewer uses a table label provider, run
 * also builds a readable text form of each row from the column titles and cell texts, and writes
 * multi-value init and expected values out in braces. Both formats go on the clipboard in a single
 * call, so a paste target can take either one.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;
import com.ibm.rational.testrt.ui.actions.AbstractCopyAction;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;

public class CopyAction extends AbstractCopyAction {
    
    private ITestedVariableEditorBlock editor;
    
    public CopyAction(ITestedVariableEditorBlock _editor) {
        this.editor = _editor;        
    }
    
    public boolean isEnabled() {
        return canCopy();
    }
    
    /**
     * Elements that are not EObjects map to null; canCopy and run both go through this protected
     * hook, so a subclass can widen what counts as copyable.
     */
    protected EObject getEObject(Object obj) {
        if (obj instanceof EObject) {
            return (EObject) obj;
        }
        return null;
    }
    
    public boolean canCopy() {
        ISelection sel = editor.getTestedVariableViewer().getSelection();
        if (sel instanceof StructuredSelection) {
            StructuredSelection ss = (StructuredSelection) sel;
            boolean all_eobjects = true;
            // An empty selection gives false even though the loop never runs; a single element
            // that is not an EObject also gives false.
            all_eobjects = ss.size() > 0;
            Iterator<?> I = ss.iterator();
            while (I.hasNext()) {
                Object obj = I.next();
                EObject eobj = getEObject(obj);
                if (eobj == null) {
                    all_eobjects = false;
                    break;
                }
            }
            return all_eobjects;
        }
        return false;
    }

    public void run() {
        TreeViewer viewer = editor.getTestedVariableViewer();
        ISelection sel = viewer.getSelection();
        // This cast depends on canCopy having checked for a structured selection.
        StructuredSelection ss = (StructuredSelection) sel;
        Display display = viewer.getControl().getDisplay();
        // A new Clipboard is made on each run and disposed at the end.
        Clipboard clp = new Clipboard(display);

        StringBuilder sb = null;
        ITableLabelProvider lp = null;
        int num_cols = 0;
        Tree tree = null;
        // A text form is built only with a table label provider; otherwise sb stays null and only
        // the EObject format is placed.
        if (viewer.getLabelProvider() instanceof ITableLabelProvider) {
            lp = (ITableLabelProvider) viewer.getLabelProvider();
            tree = (Tree) viewer.getControl();
            sb = new StringBuilder();
            num_cols = ((Tree) viewer.getControl()).getColumnCount();
        }
        TestedVariableLabelProvider tvlp = null;
        if (lp instanceof TestedVariableLabelProvider) tvlp = (TestedVariableLabelProvider)lp;
        
        ArrayList<EObject> objs = new ArrayList<EObject>();
        Iterator<?> I = ss.iterator();
        while (I.hasNext()) {
            Object obj = I.next();
            EObject eobj = getEObject(obj);
            if (eobj == null) continue;
            objs.add(eobj);
            if (sb != null && lp != null && tree != null) {
                // Rows are separated by newlines, with none before the first row.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                // row_start marks where this row begins, so the ", " separator goes only between
                // cells of the same row and never at its start.
                int row_start = sb.length();
                for(int i=0;i<num_cols;i++) {
                    String ct = lp.getColumnText(obj, i);
                    // A column whose cell text is null is skipped entirely, header included; for
                    // example, cells "x" and "1" under "Name" and "Init" give "Name:x, Init:1".
                    if (ct != null) {
                        if (sb.length() > row_start) sb.append(", ");
                        sb.append(tree.getColumn(i).getText());
                        sb.append(":");
                        sb.append(ct);
                        if (tvlp != null && obj instanceof TestedVariable) {
                            TestedVariable var = (TestedVariable)obj;
                            if (tvlp.isInitColumnIndex(i)) {
                                // A foreach init adds its children, joined by ";", inside "={ "
                                // and "}"; two children rendered as a and b give "={ a;b}".
                                if (var.getInitValue() instanceof InitExpForeach) {
                                    sb.append("={ ");
                                    int ii = 0;
                                    InitExpForeach multi = (InitExpForeach)var.getInitValue();
                                    for(InitExpSimple ie : multi.getChildren()) {
                                        if (ii > 0) sb.append(";");
                                        sb.append(TestedVariableUtil.computeInitName(ie,true));
                                        ii++;
                                    }
                                    sb.append("}");
                                }
                            } else if (tvlp.isEVColumnIndex(i)) {
                                if (var.getExpectedValue() instanceof EVExpMulti) {
                                    sb.append("={ ");
                                    EVExpMulti multi = (EVExpMulti)var.getExpectedValue();
                                    int ii = 0;
                                    for(ExpectedExpression ee : multi.getChildren()) {
                                        if (ii > 0) sb.append(";");
                                        // computeEVName writes straight into sb rather than
                                        // returning a string.
                                        TestedVariableUtil.computeEVName(ee,sb);
                                        ii++;
                                    }
                                    sb.append("}");
                                }
                            }
                        }
                    }
                }
            }
        }
        // objs holds only the EObjects, in selection order, so both formats describe the same
        // rows.
        byte[] b2 = EObjectTransfer.encode (objs,true);
        Object[] data;
        Transfer[] dataTypes;
        // The text format is offered only when it was built; otherwise the clipboard gets only the
        // EObject data.
        if (sb != null) {
            data = new Object[] {b2, sb.toString()};
            dataTypes = new Transfer[] {EObjectTransfer.getInstance(), TextTransfer.getInstance()};
        } else {
            data = new Object[] {b2};
            dataTypes = new Transfer[] {EObjectTransfer.getInstance()};
        }
        clp.setContents (data, dataTypes);
        clp.dispose ();
    }
    

}
