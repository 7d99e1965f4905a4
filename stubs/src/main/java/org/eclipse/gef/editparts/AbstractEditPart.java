/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an edit part that keeps its model, children and policies; its children follow its model's children.
 */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;

public abstract class AbstractEditPart implements EditPart, IAdaptable {

	private Object model;
	private EditPart parent;
	private final List<EditPart> children = new ArrayList<EditPart>();
	private final Map<Object, EditPolicy> policies = new LinkedHashMap<Object, EditPolicy>();
	private boolean active;

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

	public EditPart getParent() {
		return parent;
	}

	public void setParent(EditPart parent) {
		this.parent = parent;
		if (parent != null && policies.isEmpty()) createEditPolicies();
	}

	public List<?> getChildren() {
		return children;
	}

	public RootEditPart getRoot() {
		EditPart part = this;
		while (part.getParent() != null) part = part.getParent();
		return part instanceof RootEditPart ? (RootEditPart) part : null;
	}

	public EditPartViewer getViewer() {
		return parent == null ? null : parent.getViewer();
	}

	protected abstract void createEditPolicies();

	/** The model objects of the children, in their order. */
	protected List<?> getModelChildren() {
		return Collections.emptyList();
	}

	protected void refreshVisuals() {
	}

	public void refresh() {
		refreshVisuals();
		refreshChildren();
	}

	/** Makes an edit part for each model child that has none, and drops those whose model is gone. */
	protected void refreshChildren() {
		List<?> models = getModelChildren();
		Map<Object, EditPart> existing = new LinkedHashMap<Object, EditPart>();
		for (EditPart child : children) existing.put(child.getModel(), child);
		List<EditPart> next = new ArrayList<EditPart>();
		for (Object m : models) {
			EditPart child = existing.remove(m);
			if (child == null) child = createChild(m);
			if (child != null) next.add(child);
		}
		for (EditPart gone : existing.values()) removeChild(gone);
		for (int i = 0; i < next.size(); i++) {
			EditPart child = next.get(i);
			if (!children.contains(child)) addChild(child, Math.min(i, children.size()));
		}
	}

	protected EditPart createChild(Object model) {
		return getViewer() == null || getViewer().getEditPartFactory() == null ? null
			: getViewer().getEditPartFactory().createEditPart(this, model);
	}

	protected void addChild(EditPart child, int index) {
		children.add(index, child);
		child.setParent(this);
		if (getViewer() != null) getViewer().getEditPartRegistry().put(child.getModel(), child);
		addChildVisual(child, index);
		if (active) child.activate();
		child.refresh();
	}

	protected void removeChild(EditPart child) {
		if (child.isActive()) child.deactivate();
		removeChildVisual(child);
		children.remove(child);
		if (getViewer() != null) getViewer().getEditPartRegistry().remove(child.getModel());
		child.setParent(null);
	}

	protected void addChildVisual(EditPart child, int index) {
	}

	protected void removeChildVisual(EditPart child) {
	}

	public boolean isActive() {
		return active;
	}

	public void activate() {
		active = true;
		for (EditPolicy policy : policies.values()) policy.activate();
		for (EditPart child : children) child.activate();
	}

	public void deactivate() {
		for (EditPart child : children) child.deactivate();
		for (EditPolicy policy : policies.values()) policy.deactivate();
		active = false;
	}

	public void installEditPolicy(Object role, EditPolicy policy) {
		if (policy == null) {
			policies.remove(role);
			return;
		}
		policies.put(role, policy);
		policy.setHost(this);
		if (active) policy.activate();
	}

	public void removeEditPolicy(Object role) {
		policies.remove(role);
	}

	public EditPolicy getEditPolicy(Object role) {
		return policies.get(role);
	}

	/** The commands of the policies for the request, chained; null when none has one. */
	public Command getCommand(Request request) {
		Command command = null;
		for (EditPolicy policy : policies.values()) {
			Command c = policy.getCommand(request);
			if (c != null) command = command == null ? c : command.chain(c);
		}
		return command;
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> key) {
		return key.isInstance(this) ? (T) this : null;
	}
}
