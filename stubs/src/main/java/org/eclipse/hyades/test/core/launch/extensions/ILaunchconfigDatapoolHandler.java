// Stand-in for the Hyades/TPTP launch extension that gives the datapools a test run uses.
package org.eclipse.hyades.test.core.launch.extensions;

import org.eclipse.hyades.models.common.datapool.DPLDatapool;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

public interface ILaunchconfigDatapoolHandler {
	DPLDatapool[] getAllDatapools(TPFTest test, TPFDeployment deployment);
}
