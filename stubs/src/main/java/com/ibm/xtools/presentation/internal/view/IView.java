// Stand-in for the modeling tool (a host program) whose diagrams the data-model diagrams (362, 363) extend:
// a view of a diagram: a model element shown under a semantic hint, with its properties.
package com.ibm.xtools.presentation.internal.view;

public interface IView {

	Object getElement();

	String getSemanticHint();

	Object getPropertyValue(String id);

	void setPropertyValue(String id, Object value);
}
