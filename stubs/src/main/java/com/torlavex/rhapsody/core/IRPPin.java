// Stands in for the modeling tool's API (IRPPin); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPPin extends IRPConnector {
	String getConnectorType();
	String getPinDirection();
	String getPinType();
	void setPinDirection(String value);
	void setPinType(String value);
}
