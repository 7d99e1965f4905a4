// Stand-in for the Hyades/TPTP test component (EMF object): a part of a test suite with its
// behaviors, deployed to instances of a configuration.
package org.eclipse.hyades.models.common.testprofile;

import java.util.List;

import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.configuration.CFGInstance;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponent;

public interface TPFTestComponent extends CMNNamedElement, ITestComponent {
	/** @return the instances that the component is deployed to (none in the stand-in's model) */
	List<CFGInstance> getInstances();
}
