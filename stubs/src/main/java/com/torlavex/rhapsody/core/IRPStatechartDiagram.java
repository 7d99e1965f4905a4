// Stands in for the modeling tool's API (IRPStatechartDiagram); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPStatechartDiagram extends IRPDiagram {
}
