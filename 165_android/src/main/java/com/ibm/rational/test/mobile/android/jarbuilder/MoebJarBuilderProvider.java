/*
 * Exposes the static MoebJarBuilder operations as an IMoebJarBuilder service. Classpath collection
 * and jar building delegate directly, and the provider returns itself as the service
 * implementation, so it holds no state.
 */
package com.ibm.rational.test.mobile.android.jarbuilder;

import com.ibm.rational.test.lt.core.moeb.crossplugin.ICrossPluginServiceProvider;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebJarBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.osgi.framework.Bundle;

public class MoebJarBuilderProvider implements IMoebJarBuilder, ICrossPluginServiceProvider<IMoebJarBuilder> {

	@Override
	public long collectBundleClasspath(Bundle bundle, Collection<File> into) {
		// Starts from a fresh empty list and a base time of 0L. The returned time is what callers
		// pass back to buildJar as collectedModificationTime.
		return MoebJarBuilder.collectBundleClasspath(bundle, into, new ArrayList<>(), 0L);
	}

	@Override
	public boolean buildJar(String mainClass, File output, Collection<File> classpath, String builderVersion,
			long collectedModificationTime) {
		return MoebJarBuilder.buildJar(mainClass, output, classpath, builderVersion, collectedModificationTime);
	}

	@Override
	public IMoebJarBuilder getServiceImplementation(Object... parameters) {
		// The parameters are ignored, and every request gets this same instance.
		return this;
	}

}
