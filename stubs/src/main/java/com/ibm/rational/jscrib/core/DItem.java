// Stand-in for the maker's JScrib charting library (com.ibm.rational.jscrib): the base of the items
// of a JScrib document (a tree of items, each with its properties and style).
package com.ibm.rational.jscrib.core;

import java.util.ArrayList;
import java.util.List;

public class DItem {
	private final List<DItem> children = new ArrayList<DItem>();
	private final DProperties properties = new DProperties();
	private IDStyle style;
	private String name;

	public void addChild(DItem child) {
		children.add(child);
	}

	public List<DItem> getChildren() {
		return children;
	}

	/** @return the children that are instances of the class, in order */
	public <T> List<T> getChildrenOfClass(Class<T> clazz) {
		List<T> ret = new ArrayList<T>();
		for (DItem c : children) {
			if (clazz.isInstance(c)) {
				ret.add(clazz.cast(c));
			}
		}
		return ret;
	}

	public DProperties getProperties() {
		return properties;
	}

	public IDStyle getStyle() {
		return style;
	}

	public void setStyle(IDStyle style) {
		this.style = style;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
