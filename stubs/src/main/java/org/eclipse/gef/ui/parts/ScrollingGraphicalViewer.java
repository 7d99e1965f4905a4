/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a viewer of figures: it keeps the edit parts of its contents, their selection and its properties, on a canvas where the stand-in draws nothing.
 */
package org.eclipse.gef.ui.parts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.RootEditPart;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Keeps the viewer's state in memory: the root and contents edit parts, a model-to-edit-part
 * registry, string-keyed properties, and a selection list whose last part is primary, with
 * listeners told after each change; nothing is painted on its canvas.
 */
public class ScrollingGraphicalViewer implements GraphicalViewer {

	private final Map<Object, Object> registry = new HashMap<Object, Object>();
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final List<EditPart> selection = new ArrayList<EditPart>();
	private final List<ISelectionChangedListener> listeners = new CopyOnWriteArrayList<ISelectionChangedListener>();
	private RootEditPart root;
	private EditPartFactory factory;
	private Control control;
	private EditDomain domain;
	private KeyHandler keyHandler;
	private MenuManager contextMenu;

	public Map<Object, Object> getEditPartRegistry() {
		return registry;
	}

	public void setRootEditPart(RootEditPart root) {
		this.root = root;
		root.setViewer(this);
		root.activate();
	}

	public RootEditPart getRootEditPart() {
		return root;
	}

	public void setEditPartFactory(EditPartFactory factory) {
		this.factory = factory;
	}

	public EditPartFactory getEditPartFactory() {
		return factory;
	}

	/** Makes the contents' edit part with the factory and builds its children from the model. */
	public void setContents(Object contents) {
		EditPart part = contents == null || factory == null ? null : factory.createEditPart(null, contents);
		root.setContents(part);
	}

	public EditPart getContents() {
		return root == null ? null : root.getContents();
	}

	/** The viewer's canvas; the stand-in draws no figure on it. */
	public Control createControl(Composite parent) {
		control = new Canvas(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.NO_BACKGROUND);
		if (contextMenu != null) control.setMenu(contextMenu.createContextMenu(control));
		return control;
	}

	public Control getControl() {
		return control;
	}

	public void setContextMenu(MenuManager menu) {
		contextMenu = menu;
		if (control != null) control.setMenu(menu.createContextMenu(control));
	}

	public void setKeyHandler(KeyHandler handler) {
		keyHandler = handler;
	}

	public KeyHandler getKeyHandler() {
		return keyHandler;
	}

	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
	}

	public EditDomain getEditDomain() {
		return domain;
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public List<?> getSelectedEditParts() {
		return selection;
	}

	public void select(EditPart part) {
		clearSelection();
		appendSelection(part);
	}

	public void appendSelection(EditPart part) {
		selection.remove(part);
		if (!selection.isEmpty()) selection.get(selection.size() - 1).setSelected(EditPart.SELECTED);
		selection.add(part);
		part.setSelected(EditPart.SELECTED_PRIMARY);
		fireSelectionChanged();
	}

	public void deselectAll() {
		clearSelection();
		fireSelectionChanged();
	}

	private void clearSelection() {
		for (EditPart part : selection) part.setSelected(EditPart.SELECTED_NONE);
		selection.clear();
	}

	/**
	 * The empty body does nothing here, unlike GEF, where flush performs the viewer's pending
	 * graphical updates.
	 */
	public void flush() {
	}

	/** Nothing scrolls on the stand-in's canvas. */
	public void reveal(EditPart part) {
	}

	public EditPart findObjectAt(org.eclipse.draw2d.geometry.Point location) {
		EditPart found = findAt(getContents(), location);
		return found == null ? getContents() : found;
	}

	private EditPart findAt(EditPart part, org.eclipse.draw2d.geometry.Point location) {
		if (part == null) return null;
		for (Object child : part.getChildren()) {
			EditPart found = findAt((EditPart) child, location);
			if (found != null) return found;
		}
		if (part != getContents() && part instanceof org.eclipse.gef.GraphicalEditPart
				&& ((org.eclipse.gef.GraphicalEditPart) part).getFigure().getBounds().contains(location)) return part;
		return null;
	}

	public ISelection getSelection() {
		if (selection.isEmpty()) return getContents() == null ? StructuredSelection.EMPTY : new StructuredSelection(getContents());
		return new StructuredSelection(selection);
	}

	/** Selects the edit parts of the selection: edit parts, or model objects that have one. */
	public void setSelection(ISelection newSelection) {
		clearSelection();
		if (newSelection instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) newSelection).toList()) {
				Object part = o instanceof EditPart ? o : registry.get(o);
				if (part instanceof EditPart) selection.add((EditPart) part);
			}
			for (EditPart part : selection) part.setSelected(EditPart.SELECTED);
			if (!selection.isEmpty()) selection.get(selection.size() - 1).setSelected(EditPart.SELECTED_PRIMARY);
		}
		fireSelectionChanged();
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	protected void fireSelectionChanged() {
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (ISelectionChangedListener listener : listeners) listener.selectionChanged(event);
	}
}
