// Stand-in for the Hyades/TPTP interaction of a behavior: its lifelines.
package org.eclipse.hyades.models.common.fragments;

import java.util.List;

import org.eclipse.hyades.models.common.interactions.BVRLifeline;

public interface BVRInteraction {
	List<BVRLifeline> getLifelines();
}
