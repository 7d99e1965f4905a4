package com.ibm.rational.test.lt.ws.stubs.core.manager;

import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerACMain;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;

/**
 * The files that a stub server started on another host needs on its class path: the plug-in that
 * holds the server's agent (StubServerACMain) and all the plug-ins that it requires, directly or
 * not, each as its jar or folder (the framework itself aside).
 */
public class StubServerDependencyCalculator {

	private final Set<String> dependencies = new LinkedHashSet<String>();

	/** Collects the server's plug-in and its prerequisites. */
	public void collectAllPrerequisites() {
		collect(FrameworkUtil.getBundle(StubServerACMain.class));
	}

	private void collect(Bundle bundle) {
		if (bundle == null || bundle.getBundleId() == 0)
			return;
		Optional<File> file = FileLocator.getBundleFileLocation(bundle);
		if (!file.isPresent() || !dependencies.add(file.get().getAbsolutePath()))
			return;
		BundleWiring wiring = bundle.adapt(BundleWiring.class);
		if (wiring != null)
			for (BundleWire wire : wiring.getRequiredWires(null))
				collect(wire.getProvider().getBundle());
	}

	/** @return the paths of the files collected, in the order found */
	public Set<String> getDependencies() {
		return dependencies;
	}
}
