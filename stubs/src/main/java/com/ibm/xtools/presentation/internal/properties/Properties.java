// Stand-in for the modeling tool (a host program) whose diagrams the data-model diagrams (362, 363) extend:
// the ids of a view's properties.
package com.ibm.xtools.presentation.internal.properties;

public class Properties {

	/** Whether the view shows (a Boolean). */
	public static final String ID_ISVISIBLE = "isVisible"; //$NON-NLS-1$
}
