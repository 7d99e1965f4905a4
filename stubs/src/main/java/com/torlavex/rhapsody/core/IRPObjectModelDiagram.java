// Stands in for the modeling tool's API (IRPObjectModelDiagram); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPObjectModelDiagram extends IRPDiagram {
}
