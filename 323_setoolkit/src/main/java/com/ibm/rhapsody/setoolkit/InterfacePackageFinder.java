package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;

/**
 * Finds the package where the interfaces of a part of the model go: the nearest package named
 * "...InterfacesPkg" held by the start element or by one of its owners.
 */
public class InterfacePackageFinder {
	private final IRPApplication rpApp;
	private final IRPModelElement start;

	public InterfacePackageFinder(IRPApplication rpApp, IRPModelElement start) {
		this.rpApp = rpApp;
		this.start = start;
	}

	/** The interfaces package, or null when neither the start element nor its owners hold one. */
	public IRPPackage getInterfacesPkg() {
		for (IRPModelElement e = start; e != null; e = e.getOwner()) {
			for (Object o : e.getNestedElementsByMetaClass("Package", 0).toList()) {
				IRPPackage p = (IRPPackage) o;
				if (p.getName().endsWith("InterfacesPkg")) {
					return p;
				}
			}
		}
		return null;
	}
}
