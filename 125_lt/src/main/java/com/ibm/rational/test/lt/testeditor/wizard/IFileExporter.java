/*
 * Defines an exporter that writes workspace file contents and markup files, reports through a
 * progress monitor the caller sets, and is told through finished when writing is done.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface for exporting Rational file contents.
 */
public interface IFileExporter {

	void finished() throws IOException;
	
	void write(IFile file, String value) throws IOException, CoreException, InterruptedException;
	
	void writeMarkupFile(String file) throws IOException;
	
	IProgressMonitor getProgressMonitor();
	
	void setProgressMonitor(IProgressMonitor monitor);
	
}
