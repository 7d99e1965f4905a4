/*
 * Stand-in for the modeling tool's (a host's) UML models (UML2 1.x, org.eclipse.uml2): a parameter of
 * an operation, its direction and type.
 */
package org.eclipse.uml2;

public class Parameter extends Element {

	private ParameterDirectionKind direction = ParameterDirectionKind.IN_LITERAL;
	private Object type;

	public ParameterDirectionKind getDirection() {
		return direction;
	}

	public void setDirection(ParameterDirectionKind direction) {
		this.direction = direction;
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
