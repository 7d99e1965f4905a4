/*
 * Stand-in for the modeling tool's (a host's) UML models (UML2 1.x, org.eclipse.uml2): an operation,
 * its visibility, whether it is a leaf (final) and static, and its parameters.
 */
package org.eclipse.uml2;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class Operation extends Element {

	private VisibilityKind visibility = VisibilityKind.PUBLIC_LITERAL;
	private boolean isLeaf;
	private boolean isStatic;
	private final EList<Parameter> parameters = new BasicEList<Parameter>();

	public VisibilityKind getVisibility() {
		return visibility;
	}

	public void setVisibility(VisibilityKind visibility) {
		this.visibility = visibility;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public boolean isStatic() {
		return isStatic;
	}

	public void setIsStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public EList<Parameter> getParameters() {
		return parameters;
	}
}
