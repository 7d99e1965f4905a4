// Stands in for the modeling tool's API (IRPAcceptEventAction); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPAcceptEventAction extends IRPState {
}
