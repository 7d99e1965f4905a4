/*
 * Registers an Eclipse incremental project builder whose build step does no work and asks for no
 * deltas from other projects.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class RecsessionRecdataSynchronizer extends IncrementalProjectBuilder {

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		return null;
	}

}
