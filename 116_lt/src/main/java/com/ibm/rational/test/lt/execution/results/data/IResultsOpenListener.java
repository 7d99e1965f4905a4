package com.ibm.rational.test.lt.execution.results.data;

import org.eclipse.core.resources.IFile;

/** Told when the results of a run are opened. */
public interface IResultsOpenListener {

	/** @param file the results file opened */
	void onOpen(IFile file);
}
