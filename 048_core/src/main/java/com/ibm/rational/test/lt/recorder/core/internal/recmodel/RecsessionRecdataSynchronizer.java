/*
 * Project builder whose only effect on each build is to call RecorderPlugin.addRecsessionListener;
 * returning null requests no deltas from other projects for the next build.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class RecsessionRecdataSynchronizer extends IncrementalProjectBuilder {

    protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
        RecorderPlugin.addRecsessionListener();
        return null;
    }

}
