package com.ibm.rational.test.lt.execution.results.view;

/**
 * Makes reports and their views.
 */
public class ViewFactory {
	public static final ViewFactory eINSTANCE = new ViewFactory();

	/** A report with no name yet. */
	public ViewSet createViewSet() {
		return new ViewSet(null);
	}

	public View createView() {
		return new View();
	}
}
