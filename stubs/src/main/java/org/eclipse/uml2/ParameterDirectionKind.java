/*
 * Stand-in for the modeling tool's (a host's) UML models (UML2 1.x, org.eclipse.uml2): the directions
 * of a parameter.
 */
package org.eclipse.uml2;

public enum ParameterDirectionKind {
	IN_LITERAL, INOUT_LITERAL, OUT_LITERAL, RETURN_LITERAL
}
