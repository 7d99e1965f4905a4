// Stand-in for the Hyades/TPTP statistical model's an observation of a counter: the times of its samples (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SDSnapshotObservation extends EObject {
	EList<?> getCreationTime();

	/** The counter whose samples these are. */
	SDMemberDescriptor getMemberDescriptor();

	/** The sample window that holds the observation. */
	SDSampleWindow getWindow();
}
