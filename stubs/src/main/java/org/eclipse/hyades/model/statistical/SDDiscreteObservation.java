// Stand-in for the Hyades/TPTP statistical model's observation of the integer samples of a counter (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.EList;

public interface SDDiscreteObservation extends SDSnapshotObservation {
	EList<?> getValue();
}
