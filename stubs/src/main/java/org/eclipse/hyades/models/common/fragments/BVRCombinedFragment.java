// Stand-in for the Hyades/TPTP interaction fragment (EMF object) that stands for one action of a
// test's behavior.
package org.eclipse.hyades.models.common.fragments;

import org.eclipse.hyades.models.common.interactions.BVRInteractionFragment;

import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public interface BVRCombinedFragment extends BVRInteractionFragment, IAction {
}
