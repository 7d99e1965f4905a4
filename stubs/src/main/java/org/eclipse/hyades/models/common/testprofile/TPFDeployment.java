// Stand-in for the Hyades/TPTP test profile deployment (EMF object): where a test is run.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface TPFDeployment extends CMNNamedElement {
}
