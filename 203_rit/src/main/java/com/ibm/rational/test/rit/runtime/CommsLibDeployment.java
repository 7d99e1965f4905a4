/*
 * Appends the file location of the com.zaldarex.comms bundle to the classpath of each deployment
 * this participant is given.
 */
package com.ibm.rational.test.rit.runtime;

import com.ibm.rational.test.lt.execution.deployment.IDeployment;
import com.ibm.rational.test.lt.execution.deployment.IDeploymentParticipant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class CommsLibDeployment implements IDeploymentParticipant {

	private final static String ZALDAREX_BUNDLE = "com.zaldarex.comms";

	@Override
	public void participate(IDeployment deployment) {
		List<String> jarList = new ArrayList<String>(deployment.getClasspath());
		try {
			Bundle bundle = Platform.getBundle(ZALDAREX_BUNDLE);
			File eaBundle = FileLocator.getBundleFile(bundle);
			String rit = eaBundle.getAbsolutePath();
			jarList.add(rit);
			
			// setClasspath runs only after the path has been added, so any exception raised while
			// locating the bundle leaves the deployment's classpath as it was.
			deployment.setClasspath(jarList);
		}
		catch (Exception ignore) {
			//do nothing
		}

	}

}
