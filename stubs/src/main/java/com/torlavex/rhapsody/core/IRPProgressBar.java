// Stands in for the modeling tool's API (IRPProgressBar); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPProgressBar {
}
