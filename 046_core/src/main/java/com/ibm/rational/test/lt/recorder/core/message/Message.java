/*
 * Defines the base of recorder messages: each one carries the kind of target it goes to, an
 * optional list of names that narrows the target, and a plugin id supplied by subclasses.
 */
package com.ibm.rational.test.lt.recorder.core.message;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class Message implements Serializable {

	private static final long serialVersionUID = 3598042203166905974L;

	public enum Destination {
		RECORDERS,
		CLIENTS,
		SESSION,
		LISTENERS
	};

	protected Destination destination;
	protected List<String> filter;
	
	protected Message(Destination destination, List<String> filter) {
		this.destination = destination;
		// The filter is wrapped in an unmodifiable view, so callers cannot change it through
		// getFilter; a null filter stays null.
		this.filter = (filter != null) ? Collections.unmodifiableList(filter) : null;
	}

	protected Message() {}

	public final Destination getDestination() {
		return destination;
	}

	public final List<String> getFilter() {
		return filter;
	}	
	
	public abstract String getPluginId();
	
}
