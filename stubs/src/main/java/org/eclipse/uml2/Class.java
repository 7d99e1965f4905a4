/*
 * Stand-in for the modeling tool's (a host's) UML models (UML2 1.x, org.eclipse.uml2): a class.
 */
package org.eclipse.uml2;

public class Class extends Classifier {
}
