/*
 * Stand-in for the modeling tool's (a host's) UML models (UML2 1.x, org.eclipse.uml2): an interface.
 */
package org.eclipse.uml2;

public class Interface extends Classifier {
}
