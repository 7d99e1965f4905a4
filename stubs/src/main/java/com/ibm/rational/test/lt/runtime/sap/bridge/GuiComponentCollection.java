// Stand-in for the SAP GUI scripting interface's GuiComponentCollection (a host program; see SapGuiHost, which plays
// its screens): a wrapper of the scripting object behind a handle.
package com.ibm.rational.test.lt.runtime.sap.bridge;

import java.util.ArrayList;
import java.util.List;

public class GuiComponentCollection {
	private final List<?> elements;

	GuiComponentCollection(List<?> elements) {
		this.elements = new ArrayList<>(elements);
	}

	public int get_Length() {
		return elements.size();
	}

	public GuiComponent ElementAt(int index) {
		return new GuiComponent(elements.get(index));
	}
}
