// Stands in for the modeling tool's API (IRPMatrixLayout); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPMatrixLayout extends IRPUnit {
}
