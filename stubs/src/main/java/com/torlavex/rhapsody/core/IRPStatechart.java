// Stands in for the modeling tool's API (IRPStatechart); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPStatechart extends IRPClass {
	void createGraphics();
	IRPState getRootState();
	IRPStatechartDiagram getStatechartDiagram();
}
