// Stands in for the modeling tool's API (IRPMatrixView); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPMatrixView extends IRPUnit {
}
