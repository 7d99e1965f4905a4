package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Builder that registers the recsession listener, which keeps .recdata files in step
 * with moves and deletions of .recsession files.
 */
public class RecsessionRecdataSynchronizer extends IncrementalProjectBuilder {
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		RecorderPlugin.addRecsessionListener();

		return null;
	}
	
}
