package com.ibm.rational.test.lt.execution.stats.ui.util;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;

/**
 * Finds the test log of a run's results: a run writes its statistics (".stats") and its test log
 * (".execution") side by side, under the run's name; a test log given itself is its own.
 */
public class TestLogOpener {

	private final IFile testLog;

	public TestLogOpener(IFile results) {
		testLog = ResourcesPlugin.getWorkspace().getRoot().getFile(results.getFullPath().removeFileExtension().addFileExtension("execution")); //$NON-NLS-1$
	}

	public IFile getTestLogFile() {
		return testLog;
	}

	/** @return the test log's file in the file system (which may not exist) */
	public File getTestLogSystemFile() {
		return testLog.getLocation().toFile();
	}

	/** @return the URI of the test log, null when the run wrote none */
	public URI getTestLogURI() {
		return testLog.exists() ? URI.createPlatformResourceURI(testLog.getFullPath().toString(), true) : null;
	}
}
