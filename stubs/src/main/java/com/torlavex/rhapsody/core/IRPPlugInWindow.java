// Stands in for the modeling tool's API (IRPPlugInWindow); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPPlugInWindow {
	void destroyWindow();
	int getWindowHandle();
}
