/*
 * Removes several call definitions from a stub behavior as an undoable command and keeps the
 * block's call-definition viewer in step. The constructor records each call's position in the
 * definition list before anything is removed. execute and redo remove the calls and select a
 * neighbour, and undo reinserts them at the recorded positions and selects them again.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.StubBehavior;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class DeleteCallsDefinitionCommand extends Command
{
    private StubBehavior behavior;
    protected List<CallsDefinition> calls;
    private int max_index;
    private List<Integer> indexes;
    protected CallsDefinitionEBlock editor;
    
    public DeleteCallsDefinitionCommand(StubBehavior _behavior, List<CallsDefinition> _calls, CallsDefinitionEBlock _eb)
    {
        super(MSG.CDE_CMD_CHANGE_TYPE);
        editor = _eb;
        behavior = _behavior;
        calls = _calls;
        indexes = new ArrayList<Integer>(calls.size());
        max_index = -1;
        for (CallsDefinition c : calls)
        {
            int index = behavior.getDefinitions().indexOf(c);
            indexes.add(Integer.valueOf(index));
            max_index = Math.max(max_index, index);
        }
    }

    public void execute()
    {
        primExec();
    }

    private void primExec()
    {
        behavior.getDefinitions().removeAll(calls);
        editor.tv_call_defs.refresh();
        // Picks the item now at the highest removed position, clamped to the last one. Removing B
        // and C from [A,B,C,D] gives 2, the list becomes [A,D], so D at index 1 is selected;
        // removing everything leaves -1 and nothing is selected.
        int sel = max_index;
        if (sel >= behavior.getDefinitions().size())
            sel = behavior.getDefinitions().size()-1;
        if (sel >= 0)
        {
	        CallsDefinition sb = behavior.getDefinitions().get(sel);
	        editor.tv_call_defs.setSelection(new StructuredSelection(sb));
        }
    }

    public void undo()
    {
        editor.revealStubBehavior(behavior);
        // Reinserts in the order the calls were given, so each recorded index applies to the list
        // as rebuilt so far.
        for (int i=0; i<calls.size(); i++)
        {
            int index = indexes.get(i).intValue();
            behavior.getDefinitions().add(index, calls.get(i));
        }
        editor.tv_call_defs.refresh();
        editor.tv_call_defs.setSelection(new StructuredSelection(calls));
        editor.tv_call_defs.getControl().setFocus();
    }

    public void redo()
    {
        editor.revealStubBehavior(behavior);
        primExec();
        editor.tv_call_defs.getControl().setFocus();
    }
}
