package com.ibm.rational.test.lt.codegen.core.storage.eclipse;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Keeps, for this session, the features of the tests whose code went into each project, and
 * configures a project's class path once for each new feature.
 */
public class SessionProjectConfigurationManager {

	private static final SessionProjectConfigurationManager instance = new SessionProjectConfigurationManager();

	private final Map<IProject, Set<String>> configured = new HashMap<IProject, Set<String>>();

	public static SessionProjectConfigurationManager getDefault() {
		return instance;
	}

	/** A test's code (or custom code) was written to that file: its project gets what the test needs. */
	public synchronized void testsuiteNotification(CBTest test, IFile javaFile) {
		IProject project = javaFile.getProject();
		Set<String> done = configured.get(project);
		if (done == null)
			configured.put(project, done = new HashSet<String>());
		List<String> features = new ArrayList<String>();
		if (test instanceof LTTest)
			for (LTFeature f : ((LTTest) test).getResources().getFeatures())
				features.add(f.getValue());
		if (!done.isEmpty() && done.containsAll(features))
			return;
		try {
			new ProjectConfiguration(project, features).configureProject();
			done.addAll(features);
			done.add(""); //$NON-NLS-1$ the load test dependencies
		} catch (ProjectConfigurationException e) {
			CodegenPlugin.getInstance().getCodegenLog().log(CodegenPlugin.getInstance(), "RPTA0371E_TEST_PROJ_CONFIG_ERROR", 69, null, e); //$NON-NLS-1$
		}
	}

	/** Forgets the project (imported, replaced): its class path is checked again on the next code. */
	public synchronized void clearProjectsSessionState(IProject project) {
		configured.remove(project);
	}
}
