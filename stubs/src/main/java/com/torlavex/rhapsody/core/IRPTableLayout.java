// Stands in for the modeling tool's API (IRPTableLayout); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPTableLayout extends IRPUnit {
}
