// Stand-in for the Hyades/TPTP configuration instance: a deployed test component, with the lifeline
// that stands for it in a behavior's interaction.
package org.eclipse.hyades.models.common.configuration;

import org.eclipse.hyades.models.common.interactions.BVRLifeline;

public interface CFGInstance {
	BVRLifeline getLifeline();

	void setLifeline(BVRLifeline lifeline);
}
