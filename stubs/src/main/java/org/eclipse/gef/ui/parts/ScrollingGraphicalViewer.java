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
		selection.clear();
		appendSelection(part);
	}

	public void appendSelection(EditPart part) {
		selection.remove(part);
		selection.add(part);
		fireSelectionChanged();
	}

	public void deselectAll() {
		selection.clear();
		fireSelectionChanged();
	}

	public void flush() {
	}

	public ISelection getSelection() {
		if (selection.isEmpty()) return getContents() == null ? StructuredSelection.EMPTY : new StructuredSelection(getContents());
		return new StructuredSelection(selection);
	}

	/** Selects the edit parts of the selection: edit parts, or model objects that have one. */
	public void setSelection(ISelection newSelection) {
		selection.clear();
		if (newSelection instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) newSelection).toList()) {
				Object part = o instanceof EditPart ? o : registry.get(o);
				if (part instanceof EditPart) selection.add((EditPart) part);
			}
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
