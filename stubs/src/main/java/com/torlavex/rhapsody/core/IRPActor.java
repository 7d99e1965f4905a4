// Stands in for the modeling tool's API (IRPActor); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPActor extends IRPClassifier {
}
