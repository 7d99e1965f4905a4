// Stand-in for the Hyades/TPTP facade of a method of a system under test.
package org.eclipse.hyades.models.common.facades.behavioral;

public interface IMethod extends INamedElement {
}
