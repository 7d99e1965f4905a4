package com.ibm.rational.testrt.callgraph.core.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * An element of the call graph (a function, a call, the graph): its properties by name, whose
 * changes are told to the listeners (the graph's edit parts).
 */
public abstract class ModelElement implements Cloneable {

	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final transient PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		listeners.removePropertyChangeListener(l);
	}

	/** The property's value; null when it is not set. */
	public Object getProperty(String name) {
		return properties.get(name);
	}

	/** Sets the property and tells the listeners when its value changed. */
	public void setProperty(String name, Object value) {
		Object old = properties.put(name, value);
		listeners.firePropertyChange(name, old, value);
	}
}
