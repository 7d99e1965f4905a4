// JScrib, the report writer's document model (the program's own): an axis of a chart, named "x" or "y", with its
// title; its range may be set by the properties P_MIN/P_MAX.DAxis.core.jscrib.
package com.ibm.rational.jscrib.core;

public class DAxis extends DItemContainer {
	private String title;
	private String unit;

	public DAxis(String name) {
		setName(name);
	}

	public DAxis(String name, String unit, String title) {
		setName(name);
		this.unit = unit;
		this.title = title;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
