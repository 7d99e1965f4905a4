// Stands in for the modeling tool's API (IRPTemplateInstantiation); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPTemplateInstantiation extends IRPModelElement {
}
