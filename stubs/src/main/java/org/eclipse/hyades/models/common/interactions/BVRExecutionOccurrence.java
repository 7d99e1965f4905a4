// Stand-in for the Hyades/TPTP execution occurrence: an action of a behavior that runs another
// behavior (that of another test's file, referred to by its URI).
package org.eclipse.hyades.models.common.interactions;

import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;

public interface BVRExecutionOccurrence extends BVRInteractionFragment, IAction {
	TPFBehavior getOtherBehavior();

	void setOtherBehavior(TPFBehavior behavior);
}
