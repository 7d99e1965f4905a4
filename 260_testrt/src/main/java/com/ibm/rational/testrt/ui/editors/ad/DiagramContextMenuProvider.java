/*
 * Builds the diagram editor's right-click menu from actions already held in an ActionRegistry
 * given at construction. Each time the menu is about to show, buildContextMenu adds the standard
 * GEF groups and then appends undo and redo, the edit actions and the zoom actions into them,
 * looking each one up by its id. The registry must already hold these actions before the menu
 * first opens.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

public class DiagramContextMenuProvider extends org.eclipse.gef.ContextMenuProvider {
	private ActionRegistry	actionRegistry;

	public DiagramContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		super(viewer);
		setActionRegistry(registry);
	}

	/**
	 * Called when the context menu is about to show. Actions, whose state is
	 * enabled, will appear in the context menu.
	 * @see ContextMenuProvider#buildContextMenu(IMenuManager)
	 */
	public void buildContextMenu(IMenuManager menu) {
		// The standard groups must exist first, because every appendToGroup call below finds its
		// group by id.
		GEFActionConstants.addStandardActionGroups(menu);

		IAction action;

		action = getActionRegistry().getAction(ActionFactory.UNDO.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);

		action = getActionRegistry().getAction(ActionFactory.REDO.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);

		// Cut, copy and paste are appended only when the registry holds them, so a registry
		// without them still yields a menu; the other lookups are appended without such a check.
		action = getActionRegistry().getAction(ActionFactory.CUT.getId());
		if (action != null) menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
		action = getActionRegistry().getAction(ActionFactory.COPY.getId());
		if (action != null) menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
		action = getActionRegistry().getAction(ActionFactory.PASTE.getId());
		if (action != null) menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
		action = getActionRegistry().getAction(ActionFactory.DELETE.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

		action = getActionRegistry().getAction(GEFActionConstants.ZOOM_IN);
		menu.appendToGroup(GEFActionConstants.GROUP_VIEW, action);
		action = getActionRegistry().getAction(GEFActionConstants.ZOOM_OUT);
		menu.appendToGroup(GEFActionConstants.GROUP_VIEW, action);
		// Zoom to fit is looked up by this package's own action id rather than a GEF or workbench
		// constant.
		action = getActionRegistry().getAction(ZoomToFitAction.ID);
		menu.appendToGroup(GEFActionConstants.GROUP_VIEW, action);
	}

	private ActionRegistry getActionRegistry() {
		return this.actionRegistry;
	}

	private void setActionRegistry(ActionRegistry registry) {
		this.actionRegistry = registry;
	}
}
