package com.ibm.rational.test.lt.execution.results.view.data;

/**
 * Shows only the highest values, as many as it displays.
 */
public class HighestOnlyFilter extends DataFilter {
	private int numberToDisplay;

	public int getNumberToDisplay() {
		return numberToDisplay;
	}

	public void setNumberToDisplay(int numberToDisplay) {
		this.numberToDisplay = numberToDisplay;
	}
}
