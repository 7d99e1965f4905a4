// Stands in for the modeling tool's API (IRPExternalCheckRegistry); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPExternalCheckRegistry {
	void setFailedElementsComments(String value);
}
