/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a tool of an edit domain (selection, creation...).
 */
package org.eclipse.gef;

public interface Tool {

	void activate();

	void deactivate();

	void setEditDomain(EditDomain domain);

	void setViewer(EditPartViewer viewer);
}
