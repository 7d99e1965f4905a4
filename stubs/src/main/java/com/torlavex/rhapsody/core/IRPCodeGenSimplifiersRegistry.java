// Stands in for the modeling tool's API (IRPCodeGenSimplifiersRegistry); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPCodeGenSimplifiersRegistry {
	void advanceCodeGenProgressBar();
	void notifySimplificationDone();
	void writeCodeGenMessage(String text);
}
