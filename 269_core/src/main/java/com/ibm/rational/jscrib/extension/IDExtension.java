// JScrib, the report writer (the program's own): an extension of extensible objects: it
// gives them "doMethod" methods for item classes that they do not know.
package com.ibm.rational.jscrib.extension;

public interface IDExtension {
	/** Called for each extensible object of a class that the extension is registered on. */
	void updateExtensible(DExtensible ext);
}
