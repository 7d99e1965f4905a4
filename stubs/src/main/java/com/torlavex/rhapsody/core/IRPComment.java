// Stands in for the modeling tool's API (IRPComment); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPComment extends IRPModelElement {
}
