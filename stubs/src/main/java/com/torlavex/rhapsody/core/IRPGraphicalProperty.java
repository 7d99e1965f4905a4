// Stands in for the modeling tool's API (IRPGraphicalProperty); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPGraphicalProperty {
	String getValue();
}
