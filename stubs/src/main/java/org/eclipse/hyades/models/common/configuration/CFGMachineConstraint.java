// Stand-in for the Hyades/TPTP configuration model's machine constraint: a host of a deployment
// location (its name), with the properties that set up the resource monitoring of that host.
package org.eclipse.hyades.models.common.configuration;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface CFGMachineConstraint extends CMNNamedElement {
	/** The properties of the machine (its host, folders, operating system), by name. */
	EList<CMNExtendedProperty> getProperties();
}
