// Stand-in for the Hyades/TPTP statistical model's observation of the text samples of a counter (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.EList;

public interface SDTextObservation extends SDSnapshotObservation {
	EList<?> getTextValue();
}
