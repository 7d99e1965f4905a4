// Stand-in for the Hyades/TPTP test execution harness's executable object adapter: a test type's
// contribution that sets up the executable object (the process) that runs a test of that type.
package org.eclipse.hyades.execution.harness;

import org.eclipse.hyades.execution.core.IExecutableObject;
import org.eclipse.hyades.models.common.configuration.CFGClass;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;

public interface IExecutableObjectAdapter {
	void setupExecutableObject(IExecutableObject executableObject, CFGClass testClass, IImplementor implementor, TPFDeployment deployment) throws ClassCastException;
}
