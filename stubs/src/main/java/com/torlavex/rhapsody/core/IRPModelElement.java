// Stands in for the modeling tool's API (its model element interface); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPModelElement {

	/** The element's unique id in the model. */
	String getGUID();
}
