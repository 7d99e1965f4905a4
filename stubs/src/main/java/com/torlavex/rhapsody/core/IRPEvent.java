// Stands in for the modeling tool's API (IRPEvent); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPEvent extends IRPInterfaceItem {
	IRPArgument addArgument(String name);
	String getSignatureNoArgNames();
}
