// Stands in for the modeling tool's API (IRPAXViewCtrl); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPAXViewCtrl {
}
