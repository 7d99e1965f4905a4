/*
 * Builds the context menu of the applications viewer, taking every entry from the owning editor
 * block by action id. The add group lists the add actions, rebuild, an optional merge entry, and
 * the device install and testability actions, split by separators, before the base class's own add
 * entries. The miscellaneous group appends a link-with-selection entry after the base entries, and
 * the delete group is left to the base class.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddApplicationAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddWebUIApplicationAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractStructuredViewerContextMenu;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredViewer;

public class ApplicationContextMenu extends AbstractStructuredViewerContextMenu {

	/**
	 * Kept with its concrete type because getAction is called on it; the base class also receives
	 * it as the parent.
	 */
	private ApplicationEditorMainEBlock block;

	public ApplicationContextMenu(ApplicationEditorMainEBlock parent, StructuredViewer tv) {
		super(parent,tv);
		block=parent;
	}
	
	@Override protected void createAddGroup(Object[] selected) {
		createItem(block.getAction(AddApplicationAction.ID));
		createItem(block.getAction(AddWebUIApplicationAction.ID));
		createSeparator();
		createItem(block.getAction("moeb.editor.actions.RebuildApplication"));
		createSeparator();
		// The merge entry appears only when the block supplies it and it is currently enabled; the
		// other entries go to createItem without this check.
		IAction a=block.getAction("moeb.editor.actions.MergeWebUIApplicationsAction");
		if (a!=null&&a.isEnabled()){
			createItem(a);
		}
		createSeparator();
		createItem(block.getAction("moeb.editor.actions.InstallIOSAppOnDeviceAction"));
		createItem(block.getAction("moeb.editor.actions.MakeTestableApplication"));
		// Base entries are added last, so they appear below the application-specific ones.
		super.createAddGroup(selected);
	}
	
	@Override protected void createMiscellaneousGroup(Object[] selected) {
		super.createMiscellaneousGroup(selected);
		// The link entry goes after the base miscellaneous items.
		createItem(block.getAction("com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.LinkWithSelectionID"));	
	}
	
	@Override protected void createDeleteGroup(Object[] selected) {
		super.createDeleteGroup(selected);
	}
}
