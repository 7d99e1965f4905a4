// Stand-in for the modeling tool (a host program) whose diagrams the data-model diagrams (362, 363) extend:
// the base of the views. A view made in a container is inserted there and then decorated (its
// child views and styles made); the view service makes plain node views.
package com.ibm.xtools.presentation.internal.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;

public abstract class AbstractView implements IContainerView {

	/** Makes the child views of a view. */
	public static class ViewService {

		public IView createNodeView(IAdaptable element, IContainerView container, String semanticHint, int index,
				boolean persisted) {
			return new AbstractView(element, container, semanticHint, index, persisted) {
			};
		}

		public IView createNodeView(IAdaptable element, IContainerView container, String semanticHint, int index) {
			return createNodeView(element, container, semanticHint, index, true);
		}
	}

	private static final ViewService VIEW_SERVICE = new ViewService();

	private final Object element;
	private String semanticHint;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final List<IView> children = new ArrayList<IView>();

	protected AbstractView(Object element) {
		this.element = element;
	}

	protected AbstractView(IAdaptable element, IContainerView container, String semanticHint, int index,
			boolean persisted) {
		this(element);
		this.semanticHint = semanticHint;
		if (container != null)
			container.insertChild(this, index);
		decorateView(container, element, semanticHint, index, persisted);
	}

	public static ViewService getViewService() {
		return VIEW_SERVICE;
	}

	/** Makes the view's child views and sets its styles; a plain view has none. */
	protected void decorateView(IContainerView containerView, IAdaptable element, String semanticHint, int index,
			boolean persisted) {
	}

	public Object getElement() {
		return element;
	}

	public String getSemanticHint() {
		return semanticHint;
	}

	public Object getPropertyValue(String id) {
		return properties.get(id);
	}

	public void setPropertyValue(String id, Object value) {
		properties.put(id, value);
	}

	public List<IView> getChildren() {
		return children;
	}

	public void insertChild(IView child, int index) {
		children.add(index < 0 ? children.size() : index, child);
	}
}
