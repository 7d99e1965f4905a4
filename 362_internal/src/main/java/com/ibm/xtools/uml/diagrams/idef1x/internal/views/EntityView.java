/*
 * Builds the diagram view for an entity shape. After the superclass decoration runs, it adds the
 * name, primary key and non-primary key compartments as child views through the shared view
 * service. It then sets the stereotype and visibility display styles and adds a hidden
 * "RefreshConnectors" child view.
 */
package com.ibm.xtools.uml.diagrams.idef1x.internal.views;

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

public class EntityView extends UMLShapeView {

	public EntityView(Object element) {
		super(element);
	}

	public EntityView(IAdaptable modelElement, IContainerView container,
			String semanticHint, int index, boolean persisted) {
		super(modelElement, container, semanticHint, index, persisted);
	}

	/**
	 * Superclass decoration runs first, then children are added in order: Name, PrimaryKeys,
	 * NonPrimaryKeys, each at index -1. Only the Name call passes the persisted flag; the two key
	 * compartments use the overload without it.
	 */
	protected void decorateView(IContainerView containerView,
			IAdaptable semanticAdapter, String containerHint, int index,
			boolean persisted) {
		super.decorateView(containerView, semanticAdapter, containerHint,
				index, persisted);
		
		//Create name compartment
		AbstractView.getViewService().createNodeView(semanticAdapter, this,
				"Name", -1, persisted); //$NON-NLS-1$
		
		//Creates primary keys compartment
		AbstractView.getViewService().createNodeView(semanticAdapter, this,
				"PrimaryKeys", -1); //$NON-NLS-1$
		
		//Creates non primary keys compartment
		AbstractView.getViewService().createNodeView(semanticAdapter, this,
				"NonPrimaryKeys", -1); //$NON-NLS-1$
		
		// The shape itself shows no stereotype, while compartment list items show stereotypes and
		// visibility as icons.
		setPropertyValue(UMLProperties.ID_SHAPESTEREOTYPESTYLE,
				UMLStereotypeDisplay.NONE_LITERAL);
		setPropertyValue(UMLProperties.ID_COMPARTMENTSTEREOTYPESTYLE,
				UMLListStereotypeDisplay.ICON_LITERAL);
		setPropertyValue(UMLProperties.ID_VISIBILITYSTYLE,
				UMLListVisibilityDisplay.ICON_LITERAL);
		
		IView decorator = AbstractView.getViewService().createNodeView(
				semanticAdapter, this,
				"RefreshConnectors", -1, persisted); //$NON-NLS-1$

		// The view service may return null here, so the decorator is only hidden when one was
		// created.
		if (decorator != null)
			decorator.setPropertyValue(Properties.ID_ISVISIBLE,
					Boolean.FALSE);
		
	}

}
