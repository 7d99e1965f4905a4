package com.hcl.test.qs.resultsregistry;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;

/** A published report that also writes its files into the archive that is published. */
public interface IReportDetailsWithContents extends IReportDetails {

	void fillContent(ZipOutputStream os, IProgressMonitor pm) throws IOException;
}
