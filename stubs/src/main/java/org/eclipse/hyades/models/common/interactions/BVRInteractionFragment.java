// Stand-in for the Hyades/TPTP interaction fragment: a part of a test's behavior.
package org.eclipse.hyades.models.common.interactions;

import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface BVRInteractionFragment extends CMNNamedElement {
}
