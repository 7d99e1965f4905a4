/*
 * Changes a tested range's begin and end as an undoable command. The constructor copies the
 * current bounds into old_range. execute and redo apply new_range through primExec, and undo
 * writes old_range back. Each path reveals the editor, refreshes and selects the range, and
 * revalidates.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.util.Range;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class ChangeTestedRangeBoundsCommand extends Command {
    private TestedRange range;
    private ITestedVariableEditorBlock context;    
    private Range old_range;
    private Range new_range;

    
    public ChangeTestedRangeBoundsCommand(TestedRange rg, Range nr, ITestedVariableEditorBlock _context) {
        super(MSG.ChangeTestedRangeBoundsCommandLabel);
        // A context is required because every path uses its tree viewer.
        if (_context == null)
            throw new Error("command require an editor context");
        this.range = rg;
        this.context = _context;
        this.new_range = nr;
        // Copied into a separate Range holding the bounds as they were before the command, for
        // undo to write back.
        old_range = new Range(range.getBegin(), range.getEnd());
    }
    
    public void execute() {
        primExec(true);
    }

    /**
     * Both current callers pass true, so the editor is revealed on execute and on redo.
     */
    private void primExec(boolean reveal) {
        if (reveal && (context != null)) {
            context.revealEditor(this.range);
        }
        // Both bounds are set before the refresh and validation, so these see the new pair
        // together.
        this.range.setBegin(new_range.getBegin());
        this.range.setEnd(new_range.getEnd());
        TreeViewer viewer = context.getTestedVariableViewer();
        viewer.refresh(this.range, true);
        viewer.setSelection(new StructuredSelection(
                range), true);
        if (context != null)
            context.doValidate();
	}
    
    public void redo() {
        primExec(true);
    }
    
    public void undo() {
        if (context != null) {
            context.revealEditor(this.range);
        }
        range.setBegin(old_range.getBegin());
        range.setEnd(old_range.getEnd());
        TreeViewer viewer = context.getTestedVariableViewer();
        viewer.refresh(this.range, true);
        viewer.setSelection(new StructuredSelection(range), true);
        if (context != null)
            context.doValidate();
    }
}
