// Stand-in for the Hyades/TPTP trace model's unresolved correlation (EMF object): a correlation
// whose other end is not loaded.
package org.eclipse.hyades.models.hierarchy;

import org.eclipse.emf.ecore.EObject;

public interface UnresolvedCorrelation extends EObject {
}
