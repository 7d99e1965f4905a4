// Stands in for the modeling tool's API (IRPCollection); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPCollection {
	void addGraphicalItem(IRPGraphElement graphElement);
	void addItem(IRPModelElement modelElement);
	void empty();
	int getCount();
	Object getItem(int n);
	void setSize(int value);
	void setString(int n, String text);
	java.util.List toList();
}
