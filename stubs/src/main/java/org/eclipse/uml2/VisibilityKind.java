/*
 * Stand-in for the modeling tool's (a host's) UML models (UML2 1.x, org.eclipse.uml2): the visibilities
 * of an element.
 */
package org.eclipse.uml2;

public enum VisibilityKind {
	PUBLIC_LITERAL, PRIVATE_LITERAL, PROTECTED_LITERAL, PACKAGE_LITERAL
}
