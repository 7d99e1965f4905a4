// Stands in for the modeling tool's API (IRPFileFragment); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPFileFragment extends IRPModelElement {
}
