/*
 * Builds the device editor's context menu by adding actions to the groups made by the superclass.
 * It fetches each action from the owning block by its string id. The add and edit items go before
 * the superclass's items in their groups, and the link-with-selection item goes after them.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractStructuredViewerContextMenu;

import org.eclipse.jface.viewers.StructuredViewer;

public class DeviceContextMenu extends AbstractStructuredViewerContextMenu {
	
	/**
	 * Kept as the concrete block type because getAction is called on it.
	 */
	private DeviceEditorMainEBlock block;
	
	public DeviceContextMenu(DeviceEditorMainEBlock parent, StructuredViewer tv) {
		super( parent, tv );
		block = parent;
	}
	
    @Override
	protected void createAddGroup(Object[] selected) {
    	// The action id must match the id the block registered, or the lookup fails.
    	createItem( block.getAction("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddDeviceAction") );
    	
    	super.createAddGroup(selected);
    }

    @Override
	protected void createEditGroup(Object[] selected) {
    	createItem( block.getAction("editDevicePropertiesActionId@Moeb") );
    	
    	super.createEditGroup(selected);
    }
    
    @Override
	protected void createMiscellaneousGroup(Object[] selected) {
    	super.createMiscellaneousGroup(selected);
    	
    	createItem( block.getAction("com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.LinkWithSelectionID") );
    }

    @Override
	protected void createDeleteGroup(Object[] selected) {
    	// Adds nothing of its own to the delete group.
    	super.createDeleteGroup(selected);
    }
}
