// Stand-in for the Hyades/TPTP lifeline of an interaction: an instance's part in a behavior.
package org.eclipse.hyades.models.common.interactions;

public interface BVRLifeline {
}
