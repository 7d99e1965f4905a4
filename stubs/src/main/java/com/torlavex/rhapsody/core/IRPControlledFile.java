// Stands in for the modeling tool's API (IRPControlledFile); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPControlledFile extends IRPModelElement {
	String getFilename();
	String getFullPathFileName();
	void open();
	void setTarget(String value);
}
