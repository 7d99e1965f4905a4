/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a viewer of edit parts.
 */
package org.eclipse.gef;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface EditPartViewer extends ISelectionProvider {

	/** The edit parts, by their model objects. */
	Map<Object, Object> getEditPartRegistry();

	void setContents(Object contents);

	EditPart getContents();

	RootEditPart getRootEditPart();

	void setRootEditPart(RootEditPart root);

	void setEditPartFactory(EditPartFactory factory);

	EditPartFactory getEditPartFactory();

	Control createControl(Composite parent);

	Control getControl();

	void setContextMenu(MenuManager menu);

	void setKeyHandler(KeyHandler handler);

	void setEditDomain(EditDomain domain);

	EditDomain getEditDomain();

	void setProperty(String key, Object value);

	Object getProperty(String key);

	List<?> getSelectedEditParts();

	void select(EditPart part);

	void appendSelection(EditPart part);

	void deselectAll();

	void flush();

	/** Scrolls the viewer so that the edit part shows. */
	void reveal(EditPart part);
}
