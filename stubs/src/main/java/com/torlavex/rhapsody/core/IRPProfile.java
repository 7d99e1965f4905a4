// Stands in for the modeling tool's API (IRPProfile); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPProfile extends IRPPackage {
}
