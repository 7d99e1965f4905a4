package com.ibm.rational.test.lt.models.behavior.webservices.util;

import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Finds the web-service stubs of the workspace: the test suites of the stub feature.
 */
public class TestSuiteUtils {

	private static final String STUB_FEATURE = "com.ibm.rational.test.lt.ws.stub"; //$NON-NLS-1$
	private static final String TEST_SUITE_EXTENSION = "testsuite"; //$NON-NLS-1$

	private TestSuiteUtils() {
	}

	/** @return the test suite files of the workspace that are web-service stubs */
	public static IResource[] getAllWebServicesStubSuites() {
		final List<IResource> stubs = new ArrayList<IResource>();
		try {
			ResourcesPlugin.getWorkspace().getRoot().accept(resource -> {
				if (resource.getType() == IResource.FILE && isWebServicesStubSuite((IFile) resource))
					stubs.add(resource);
				return true;
			});
		} catch (CoreException e) {
			LoggingUtil.INSTANCE.error(TestSuiteUtils.class, e);
		}
		return stubs.toArray(new IResource[stubs.size()]);
	}

	/** @return true when the test is a web-service stub: its properties say so */
	public static boolean isWebServicesStubSuite(LTTest test) {
		try {
			return test != null && test.getProperties() != null
					&& Boolean.parseBoolean(test.getProperties().getStringProperty(STUB_FEATURE));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** @return true when the file is a test suite whose features hold the stub feature */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean isWebServicesStubSuite(IFile file) {
		if (!TEST_SUITE_EXTENSION.equals(file.getFileExtension()) || !file.isAccessible())
			return false;
		HashMap values = new HashMap();
		EMFExtract.getValues(file, null, "properties", "value", values); //$NON-NLS-1$ //$NON-NLS-2$
		return values.containsValue(STUB_FEATURE);
	}
}
