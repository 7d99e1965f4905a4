// Stand-in for the Hyades/TPTP test profile behavior (EMF object), the implementor of a test.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;

public interface TPFBehavior extends CMNNamedElement, IImplementor {
	/** @return the interaction of the behavior, null when it has none (the stand-in's behaviors have none) */
	org.eclipse.hyades.models.common.fragments.BVRInteraction getInteraction();
}
