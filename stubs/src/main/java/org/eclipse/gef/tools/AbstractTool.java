/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a tool of an edit domain.
 */
package org.eclipse.gef.tools;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Tool;

public abstract class AbstractTool implements Tool {

	private EditDomain domain;
	private EditPartViewer viewer;
	private boolean active;
	private boolean unloadWhenFinished;

	public void activate() {
		active = true;
	}

	public void deactivate() {
		active = false;
	}

	protected boolean isActive() {
		return active;
	}

	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
	}

	protected EditDomain getDomain() {
		return domain;
	}

	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}

	protected EditPartViewer getCurrentViewer() {
		return viewer;
	}

	/** Whether the domain goes back to its default tool once this tool has done its work. */
	public void setUnloadWhenFinished(boolean unload) {
		unloadWhenFinished = unload;
	}

	protected boolean isUnloadWhenFinished() {
		return unloadWhenFinished;
	}
}
