// Stand-in for the Hyades/TPTP configuration model's location: where a test asset is deployed.
package org.eclipse.hyades.models.common.configuration;

import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface CFGLocation extends CMNNamedElement {
}
