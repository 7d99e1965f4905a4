package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;

/** Helpers that several of the toolkit's commands share. */
public class SEToolkitCommonTools {

	/**
	 * The class that holds the element by composition: for a part, the class that owns it; for a
	 * block, the class of the project that has a part typed by it. Null when there is none.
	 */
	public static IRPModelElement getClassThatOwnsThisOneByComposition(IRPModelElement e) {
		if (e instanceof IRPInstance) {
			IRPModelElement owner = e.getOwner();
			return owner instanceof IRPClass ? owner : null;
		}
		for (Object o : e.getProject().getNestedElementsByMetaClass("Object", 1).toList()) {
			IRPInstance part = (IRPInstance) o;
			IRPModelElement owner = part.getOwner();
			if (owner instanceof IRPClass && part.getOtherClass() != null && part.getOtherClass().getGUID().equals(e.getGUID())) {
				return owner;
			}
		}
		return null;
	}
}
