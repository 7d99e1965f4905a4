/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the controller of a model object in a viewer.
 */
package org.eclipse.gef;

import java.util.List;

import org.eclipse.gef.commands.Command;

public interface EditPart {

	Object getModel();

	void setModel(Object model);

	EditPart getParent();

	void setParent(EditPart parent);

	List<?> getChildren();

	EditPartViewer getViewer();

	/** The root of the viewer's edit parts that this one hangs under. */
	RootEditPart getRoot();

	/** Brings the edit part, its figure and its children in line with its model. */
	void refresh();

	boolean isActive();

	void activate();

	void deactivate();

	void installEditPolicy(Object role, EditPolicy policy);

	EditPolicy getEditPolicy(Object role);

	/** The command of the first of its policies that has one for the request. */
	Command getCommand(Request request);
}
