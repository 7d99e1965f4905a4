// Stand-in for the Hyades/TPTP configuration utilities: the location of a deployment. The stand-in
// deployment maps no test asset to a location: it uses its default location, which it doesn't name.
package org.eclipse.hyades.models.common.configuration.util;

import org.eclipse.hyades.models.common.configuration.CFGLocation;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

public class ConfigurationUtil {
	public static boolean isDefaultLocation(TPFDeployment deployment) {
		return true;
	}

	public static CFGLocation getDefaultLocation(TPFDeployment deployment) {
		return null;
	}

	public static CFGLocation searchLocationWithTestAsset(TPFTest test, TPFDeployment deployment) {
		return null;
	}
}
