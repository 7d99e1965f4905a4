// Stand-in for the modeling tool (a host program) whose diagrams the data-model diagrams (362, 363) extend:
// a view that holds other views.
package com.ibm.xtools.presentation.internal.view;

import java.util.List;

public interface IContainerView extends IView {

	List<IView> getChildren();

	/** Inserts the view at the index, or last when the index is -1. */
	void insertChild(IView child, int index);
}
