// Stand-in for the modeling tool (a host program) whose diagrams the data-model diagrams (362, 363) extend:
// how a shape shows its stereotypes.
package com.ibm.xtools.umlnotation;

public enum UMLStereotypeDisplay {
	NONE_LITERAL
}
