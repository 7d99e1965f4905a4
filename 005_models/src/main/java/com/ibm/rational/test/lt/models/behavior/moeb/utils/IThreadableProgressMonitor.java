package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import org.eclipse.core.runtime.IProgressMonitor;

/** A progress monitor that a build's thread may report to, and that tells when the work is done. */
public interface IThreadableProgressMonitor extends IProgressMonitor {

	boolean isDone();
}
