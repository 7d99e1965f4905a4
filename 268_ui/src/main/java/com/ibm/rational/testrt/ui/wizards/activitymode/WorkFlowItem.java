/*
 * Base class for the steps in a WorkFlow; it keeps its own work state, starting at NONE, and
 * reports each change to its parent, which must be a WorkFlow.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

import org.eclipse.swt.widgets.Canvas;

public abstract class WorkFlowItem extends Canvas
{
	private WorkFlow.State work_state;
	
	public WorkFlowItem(WorkFlow parent, int style)
	{
		super(parent, style);
		work_state = WorkFlow.State.NONE;
	}
	
	protected void itemSelectionChanged(boolean sel)
	{
	}
	
	public WorkFlow getWorkFlow()
	{
		return (WorkFlow)getParent();
	}
	
	public WorkFlow.State getWorkState()
	{
		return work_state;
	}
	
	public void setWorkState(WorkFlow.State state)
	{
		if(work_state == state)
			return;
		work_state = state;
		getWorkFlow().itemWorkStateChanged(this);
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Records visibility under the key WorkFlow's layout reads, then relayouts the
		// grandparent.
		setData("ITEM_VISIBLE", Boolean.valueOf(visible));

		super.setVisible(visible);

		// Parents' parent is the containing composite that contains the
		// workflow item; use the composite's layout
		getParent().getParent().layout(true);
	}
}
