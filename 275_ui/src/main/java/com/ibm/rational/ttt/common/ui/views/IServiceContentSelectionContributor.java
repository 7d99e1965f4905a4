package com.ibm.rational.ttt.common.ui.views;

/**
 * Tells the service content view what an element selected in the workbench is: the object that
 * stands for it, and the key of the page that shows it.
 */
public interface IServiceContentSelectionContributor {

	/** @return the object that stands for the selected element, or the element itself when this contributor doesn't know it */
	Object adapt(Object selection);

	/** @return the key of the page that shows the selection, null when this contributor has none */
	String getKey(Object selection);
}
