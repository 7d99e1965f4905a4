// Stand-in for the modeling tool (a host program) whose diagrams the data-model diagrams (362, 363) extend:
// the view of a UML element drawn as a shape.
package com.ibm.xtools.uml.diagram.internal.views;

import com.ibm.xtools.presentation.internal.view.AbstractView;
import com.ibm.xtools.presentation.internal.view.IContainerView;

import org.eclipse.core.runtime.IAdaptable;

public class UMLShapeView extends AbstractView {

	public UMLShapeView(Object element) {
		super(element);
	}

	public UMLShapeView(IAdaptable element, IContainerView container, String semanticHint, int index,
			boolean persisted) {
		super(element, container, semanticHint, index, persisted);
	}
}
