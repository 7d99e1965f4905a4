// Stands in for the modeling tool's API (IRPCollection); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPCollection {
	void addGraphicalItem(IRPGraphElement p0);
	void addItem(IRPModelElement p0);
	void empty();
	int getCount();
	Object getItem(int p0);
	void setSize(int p0);
	void setString(int p0, String p1);
	java.util.List toList();
}
