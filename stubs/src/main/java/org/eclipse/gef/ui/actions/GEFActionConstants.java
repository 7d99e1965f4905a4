/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the ids of the editors' actions and menu groups.
 */
package org.eclipse.gef.ui.actions;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;

public interface GEFActionConstants {
	String GROUP_UNDO = "org.eclipse.gef.group.undo";
	String GROUP_COPY = "org.eclipse.gef.group.copy";
	String GROUP_PRINT = "org.eclipse.gef.group.print";
	String GROUP_EDIT = "org.eclipse.gef.group.edit";
	String GROUP_VIEW = "org.eclipse.gef.group.view";
	String GROUP_FIND = "org.eclipse.gef.group.find";
	String GROUP_ADD = "org.eclipse.gef.group.add";
	String GROUP_REST = "org.eclipse.gef.group.rest";
	String GROUP_SAVE = "org.eclipse.gef.group.save";
	String ZOOM_IN = "org.eclipse.gef.zoom_in";
	String ZOOM_OUT = "org.eclipse.gef.zoom_out";
	String ZOOM_TOOLBAR_WIDGET = "org.eclipse.gef.zoom_widget_toolbar";

	/** The groups of a viewer's context menu, in their order. */
	static void addStandardActionGroups(IMenuManager menu) {
		for (String group : new String[] { GROUP_UNDO, GROUP_COPY, GROUP_PRINT, GROUP_EDIT, GROUP_VIEW, GROUP_FIND, GROUP_ADD, GROUP_REST, GROUP_SAVE }) {
			menu.add(new Separator(group));
		}
	}
}
