// Stands in for the modeling tool's API (IRPAction); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPAction extends IRPModelElement {
}
