/*
 * Context menu for the gesture editor's structured viewer. It places the add-gesture action,
 * looked up by id from the main editor block, ahead of the inherited add group. The miscellaneous
 * and delete groups add nothing beyond the parent's.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractStructuredViewerContextMenu;

import org.eclipse.jface.viewers.StructuredViewer;

public class GestureContextMenu extends AbstractStructuredViewerContextMenu 
{
	
	
	
	
	private GestureEditorMainEBlock block;
	

	
	
	public GestureContextMenu(GestureEditorMainEBlock parent, StructuredViewer tv) 
	{
		super(parent,tv);
		block = parent;
	}

	
	
	
	protected void createAddGroup(Object[] selected) 
	{
		createItem(block.getAction("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddGestureAction"));
		super.createAddGroup(selected);
	}

	protected void createMiscellaneousGroup(Object[] _selection) 
	{			
		super.createMiscellaneousGroup(_selection);
	}
	
	protected void createDeleteGroup(Object[] selected) 
	{
		super.createDeleteGroup(selected);
	}
}
