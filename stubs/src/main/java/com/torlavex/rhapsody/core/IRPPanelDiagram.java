// Stands in for the modeling tool's API (IRPPanelDiagram); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPPanelDiagram extends IRPDiagram {
}
