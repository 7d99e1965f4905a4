package com.ibm.xtools.viz.j2se.ui.internal.util;

import org.eclipse.jdt.core.IJavaElement;

/**
 * The Java elements of a relationship that a command creates: its source and target, and the element
 * that stands for the relationship once created.
 */
public class J2SERelationshipInfo {

	private final IJavaElement sourcePsmElement;
	private final IJavaElement targetPsmElement;
	private IJavaElement psmElement;

	public J2SERelationshipInfo(IJavaElement sourcePsmElement, IJavaElement targetPsmElement) {
		this.sourcePsmElement = sourcePsmElement;
		this.targetPsmElement = targetPsmElement;
	}

	public IJavaElement getSourcePsmElement() {
		return sourcePsmElement;
	}

	public IJavaElement getTargetPsmElement() {
		return targetPsmElement;
	}

	public IJavaElement getPsmElement() {
		return psmElement;
	}

	public void setPsmElement(IJavaElement psmElement) {
		this.psmElement = psmElement;
	}
}
