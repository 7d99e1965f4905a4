// Stands in for the modeling tool's API (IRPActivityDiagram); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPActivityDiagram extends IRPDiagram {
	IRPFlowchart getFlowchart();
}
