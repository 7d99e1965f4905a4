// Stands in for the modeling tool's API (IRPConnector); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPConnector extends IRPStateVertex {
	IRPTransition getDerivedOutEdge();
	IRPCollection getOutTransitions();
}
