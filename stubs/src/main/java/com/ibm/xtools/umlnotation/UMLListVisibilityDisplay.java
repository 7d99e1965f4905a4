// Stand-in for the modeling tool (a host program) whose diagrams the data-model diagrams (362, 363) extend:
// how a compartment list shows its items' visibility.
package com.ibm.xtools.umlnotation;

public enum UMLListVisibilityDisplay {
	ICON_LITERAL
}
