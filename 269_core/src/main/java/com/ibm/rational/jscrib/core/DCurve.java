// JScrib, the report writer's document model (the program's own): a curve of a chart, made of points (DPoint);
// its type tells how it is drawn, its style's background colour is its colour.
package com.ibm.rational.jscrib.core;

public class DCurve extends DItemContainer {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
