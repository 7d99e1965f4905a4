// Stand-in for the modeling tool (a host program) whose diagrams the data-model diagrams (362, 363) extend:
// the ids of a UML view's display styles.
package com.ibm.xtools.uml.diagram.internal.properties;

public class UMLProperties {

	public static final String ID_SHAPESTEREOTYPESTYLE = "shapeStereotypeStyle"; //$NON-NLS-1$
	public static final String ID_COMPARTMENTSTEREOTYPESTYLE = "compartmentStereotypeStyle"; //$NON-NLS-1$
	public static final String ID_VISIBILITYSTYLE = "visibilityStyle"; //$NON-NLS-1$
}
