// Stand-in for the Hyades/TPTP execution occurrence implementation (EMF object of the test profile
// stand-in package): its other behavior is a reference, saved as the behavior's URI.
package org.eclipse.hyades.models.common.interactions.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.interactions.BVRExecutionOccurrence;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;
import org.eclipse.hyades.models.common.testprofile.impl.HyadesEObjectImpl;

public class BVRExecutionOccurrenceImpl extends HyadesEObjectImpl.Fragment implements BVRExecutionOccurrence {
	public BVRExecutionOccurrenceImpl(EClass eClass) {
		super(eClass);
	}

	public TPFBehavior getOtherBehavior() {
		return (TPFBehavior) get("otherBehavior"); //$NON-NLS-1$
	}

	/** @return the other behavior as it is held: a proxy stays unresolved */
	public TPFBehavior basicGetOtherBehavior() {
		return (TPFBehavior) eGet(eClass().getEStructuralFeature("otherBehavior"), false); //$NON-NLS-1$
	}

	public void setOtherBehavior(TPFBehavior behavior) {
		set("otherBehavior", behavior); //$NON-NLS-1$
	}
}
