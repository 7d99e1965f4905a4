// Stand-in for the Hyades/TPTP statistical model's member descriptor: a descriptor whose samples are observations (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.EList;

public interface SDMemberDescriptor extends SDDescriptor {
	EList<SDSnapshotObservation> getSnapshotObservation();
}
