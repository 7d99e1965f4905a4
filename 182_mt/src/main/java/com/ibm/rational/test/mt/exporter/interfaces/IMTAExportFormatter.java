package com.ibm.rational.test.mt.exporter.interfaces;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Extends IRunnableWithProgress so the export can run under a progress monitor.
 */
public interface IMTAExportFormatter extends IRunnableWithProgress
{
	// Set Log Document for export
	public void setLogDocument(Object oLogDoc);
	
	// Export file path
	public void setDestinationFile(String sPath);
	public String getDestinationFile();
	
	// Error message
	public String getLastError();
}
