/*
 * Stand-in for the modeling tool's (a host's) UML models (UML2 1.x, org.eclipse.uml2): a model
 * element, named, that can be annotated.
 */
package org.eclipse.uml2;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EModelElementImpl;

public abstract class Element extends EModelElementImpl {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** A new annotation of the source, added to the element's. */
	public EAnnotation createEAnnotation(String source) {
		EAnnotation annotation = EcoreFactory.eINSTANCE.createEAnnotation();
		annotation.setSource(source);
		getEAnnotations().add(annotation);
		return annotation;
	}
}
