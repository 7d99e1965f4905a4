/*
 * Carries the selected IMoebElements together with the object that raised the selection.
 * EmptyEvent is one shared instance with an empty list and a null source.
 */
package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ElementSelectionEvent {

	private List<IMoebElement> elements;
	private Object source;
	
	public static ElementSelectionEvent EmptyEvent = new ElementSelectionEvent(Collections.emptyList(), null);
	
	/**
	 * The list is stored as given, not copied, so later changes to it show through getElements.
	 */
	public ElementSelectionEvent(List<IMoebElement> elements, Object source) {
		this.elements = elements;
		this.source = source;
	}

	/**
	 * Wraps the single element in a new, modifiable list of size one.
	 */
	public ElementSelectionEvent(IMoebElement element, Object source) {
		this.elements = new ArrayList<IMoebElement>();
		this.elements.add(element);
		this.source = source;
	}

	public List<IMoebElement> getElements() {
		return this.elements;
	}

	public Object getSource() {
		return source;
	}
}
