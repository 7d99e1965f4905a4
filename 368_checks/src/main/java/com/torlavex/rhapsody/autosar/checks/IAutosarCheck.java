package com.torlavex.rhapsody.autosar.checks;

import com.torlavex.rhapsody.core.IRPModelElement;

/** A check of the AUTOSAR rules that the checks manager runs on each element of the user packages. */
public interface IAutosarCheck {

	/** True when the element passes; a failure is added to the check's failed elements. */
	boolean CheckElement(IRPModelElement element);
}
