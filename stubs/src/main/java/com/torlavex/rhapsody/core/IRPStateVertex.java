// Stands in for the modeling tool's API (IRPStateVertex); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPStateVertex extends IRPModelElement {
	IRPCollection getOutTransitions();
	IRPState getParent();
}
