// Stands in for the modeling tool's API (IRPInterfaceItem); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPInterfaceItem extends IRPClassifier {
	IRPCollection getArguments();
	String getSignature();
}
