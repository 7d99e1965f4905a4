package com.ibm.xtools.uml.diagrams.ie.internal.views;

import com.ibm.xtools.presentation.internal.properties.Properties;
import com.ibm.xtools.presentation.internal.view.AbstractView;
import com.ibm.xtools.presentation.internal.view.IContainerView;
import com.ibm.xtools.presentation.internal.view.IView;
import com.ibm.xtools.uml.diagram.internal.properties.UMLProperties;
import com.ibm.xtools.uml.diagram.internal.views.UMLShapeView;
import com.ibm.xtools.umlnotation.UMLListStereotypeDisplay;
import com.ibm.xtools.umlnotation.UMLListVisibilityDisplay;
import com.ibm.xtools.umlnotation.UMLStereotypeDisplay;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Shape view that, when decorated, adds a name sub-view, an attribute compartment and a hidden
 * refresh-connectors sub-view, and shows compartment stereotypes and visibility as icons.
 */
public class IEEntityView extends UMLShapeView {

	// =============================================
	//                   CONSTRUCTORS
	// =============================================

	/**
	 * Constructor
	 * @param element Model instance that backs this view
	 */
	public IEEntityView(Object element) {
		super(element);
	}

	/**
	 * Constructor
	 * @param element Semantic backing for the view
	 * @param container Container view of this view
	 * @param id Type of the shape
	 * @param index Position at which the contained view shall be inserted as a subview
	 * @param persisted Flag specifying whether the contained view shall be
	 * created as a persisted view
	 */
	public IEEntityView(IAdaptable element, IContainerView container, String id, int index,
			boolean persisted) {
		super(element, container, id, index, persisted);
	}

	/**
	 * Builds the child views and default display styles of this shape inside the given container.
	 */
	protected void decorateView(IContainerView containerView, IAdaptable element, String semanticHint,
			int index, boolean persisted) {

		// The superclass decoration runs first, so the sub-views and style values below are set
		// after whatever it sets.
		super.decorateView(containerView, element, semanticHint, index, persisted);

		// create the name sub-view
		AbstractView.getViewService().createNodeView(element, this, "Name", -1, persisted); //$NON-NLS-1$

		// create the attribute compartment view
		AbstractView.getViewService().createNodeView(element, this, "AttributeCompartment", -1); //$NON-NLS-1$

		// set the shape to remove stereotype label
		setPropertyValue(UMLProperties.ID_SHAPESTEREOTYPESTYLE, UMLStereotypeDisplay.NONE_LITERAL);

		// default to show images as icons
		setPropertyValue(UMLProperties.ID_COMPARTMENTSTEREOTYPESTYLE,
			UMLListStereotypeDisplay.ICON_LITERAL);
		setPropertyValue(UMLProperties.ID_VISIBILITYSTYLE, UMLListVisibilityDisplay.ICON_LITERAL);

		// create the refresh connectors view and hide it
		IView refreshView = AbstractView.getViewService().createNodeView(element, this,
			"RefreshConnectors", -1, persisted); //$NON-NLS-1$

		// A null result is tolerated. The view is hidden only when one was actually returned.
		if (refreshView != null) {
			refreshView.setPropertyValue(Properties.ID_ISVISIBLE, Boolean.FALSE);
		}

	}

}
