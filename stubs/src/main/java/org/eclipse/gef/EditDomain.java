/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the command stack, viewers and tool of an editor.
 */
package org.eclipse.gef;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;

public class EditDomain {

	private final CommandStack commandStack = new CommandStack();
	private final List<EditPartViewer> viewers = new ArrayList<EditPartViewer>();
	private Tool activeTool;
	private Tool defaultTool;

	public CommandStack getCommandStack() {
		return commandStack;
	}

	public void addViewer(EditPartViewer viewer) {
		viewers.add(viewer);
		viewer.setEditDomain(this);
	}

	public void removeViewer(EditPartViewer viewer) {
		viewers.remove(viewer);
	}

	public Tool getActiveTool() {
		return activeTool;
	}

	/** Deactivates the active tool and activates the new one (or the default tool for null). */
	public void setActiveTool(Tool tool) {
		if (activeTool != null) activeTool.deactivate();
		activeTool = tool != null ? tool : defaultTool;
		if (activeTool != null) {
			activeTool.setEditDomain(this);
			activeTool.activate();
		}
	}

	public void setDefaultTool(Tool tool) {
		defaultTool = tool;
	}

	public Tool getDefaultTool() {
		return defaultTool;
	}

	public void loadDefaultTool() {
		setActiveTool(null);
	}
}
