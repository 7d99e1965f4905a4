// Stand-in for the Hyades/TPTP statistical model's observation of the decimal samples of a counter (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.EList;

public interface SDContiguousObservation extends SDSnapshotObservation {
	EList<?> getValue();
}
