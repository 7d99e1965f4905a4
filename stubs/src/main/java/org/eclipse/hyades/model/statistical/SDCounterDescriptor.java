// Stand-in for the Hyades/TPTP statistical model's a counter of a statistical model (EMF object).
package org.eclipse.hyades.model.statistical;

public interface SDCounterDescriptor extends SDMemberDescriptor {
}
