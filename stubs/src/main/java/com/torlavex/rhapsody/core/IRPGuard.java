// Stands in for the modeling tool's API (IRPGuard); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPGuard extends IRPModelElement {
	String getBody();
}
