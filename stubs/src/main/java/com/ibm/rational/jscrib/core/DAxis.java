// Stand-in for the maker's JScrib charting library: an axis of a chart, named "x" or "y", with its
// title; its range may be set by the properties P_MIN/P_MAX.DAxis.core.jscrib.
package com.ibm.rational.jscrib.core;

public class DAxis extends DItem {
	private String title;

	public DAxis(String name) {
		setName(name);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
