/*
 * Duplicates a stub behavior under a fresh name as an undoable command. execute copies the source
 * through the project's EMF helper, picks a name not yet used by any behavior of the stub, and
 * appends the copy. redo reappends the same copy, and undo removes it and selects the source.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.util.EMFUtil;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class DuplicateStubBehaviorCommand extends Command
{
	private Stub stub;
	private StubBehavior source;
	private StubBehavior duplicate;
	private TreeViewer viewer;

	public DuplicateStubBehaviorCommand(Stub _stub, StubBehavior src, TreeViewer tv)
	{
		super(MSG.DSB_CMD_DUPLICATE_LABEL);
		viewer = tv;
		stub = _stub;
		source = src;
	}

	public void execute()
	{
		duplicate = EMFUtil.copyFixingID(source);
		String name = source.getName();
		
		int index = 1;
		// Tries name_1, name_2 and so on: if behaviors "b" and "b_1" exist, "b_1" clashes, index
		// becomes 2, and "b_2" is taken.
		for(;;)
		{
	        String n = name + "_" + index; //$NON-NLS-1$
			boolean unic = true;
			for(StubBehavior sb : stub.getStubBehaviors())
			{
				if(n.equals(sb.getName()))
				{
					unic = false;
					index++;
				}
			}
			if(unic)
				name = n;
			if(unic)
			{
				duplicate.setName(name);
				redo();
				break;
			}
		}
	}

	public void redo()
	{
		stub.getStubBehaviors().add(duplicate);

		viewer.refresh();
		viewer.setSelection(new StructuredSelection(duplicate));
	}

	public void undo()
    {
		stub.getStubBehaviors().remove(duplicate);
		viewer.remove(duplicate);
		viewer.setSelection(new StructuredSelection(source));
    }
}
